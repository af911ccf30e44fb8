package buttons;

import android.view.View;

import app.favorites.FavoritesManager;
import brivorio.miradio.activities.ActivityPrincipal;

/**
 * Same kind-to-target contract as app.listeners.GridModeClickListener; only kind 2 is used: the main toolbar's star,
 * which toggles the favourite of the station the player holds.
 */
public final class FavoriteClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public FavoriteClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        ActivityPrincipal activity = (ActivityPrincipal) target;
        if (activity.serviceBound && activity.player.hasStation()) {
            FavoritesManager.getInstance().toggleFavorite(activity.player.currentStation, activity.getApplicationContext());
        }
    }
}
