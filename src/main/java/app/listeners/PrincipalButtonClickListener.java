/*
 * On click, passes the station currently held by the main activity's player, together with the
 * application context, to the shared FavoritesManager to toggle its favorite state.
 */
package app.listeners;

import android.view.View;

import app.favorites.FavoritesManager;
import brivorio.miradio.activities.ActivityPrincipal;

public final class PrincipalButtonClickListener implements View.OnClickListener {
    public final ActivityPrincipal activity;

    public PrincipalButtonClickListener(ActivityPrincipal activityPrincipal) {
        this.activity = activityPrincipal;
    }

    @Override
    public final void onClick(View view) {
        ActivityPrincipal activityPrincipal = this.activity;
        FavoritesManager.getInstance().toggleFavorite(activityPrincipal.player.currentStation, activityPrincipal.getApplicationContext());
    }
}
