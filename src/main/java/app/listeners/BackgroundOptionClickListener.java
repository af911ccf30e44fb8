/*
 * When background option 2 is not already selected, sets backgroundIndex to 2 both in memory and
 * in the "AparienciaIndexFondo" preference, then recreates the activity so the new background is
 * applied. Selecting it again changes nothing.
 */
package app.listeners;

import android.content.Context;
import android.view.View;

import app.settings.AppSettings;

import brivorio.miradio.activities.ActivityApariencia;

/**
 * Selects background option 2 and recreates the activity when it changes.
 *
 */
public final class BackgroundOptionClickListener implements View.OnClickListener {

    public final ActivityApariencia activity;

    public BackgroundOptionClickListener(ActivityApariencia activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (AppSettings.getInstance().getBackgroundIndex(activity.getApplicationContext()) != 2) {
            AppSettings settings = AppSettings.getInstance();
            Context applicationContext = activity.getApplicationContext();
            settings.backgroundIndex = 2;
            // apply() writes the preference asynchronously, while the in-memory field set just
            // before is what is read right away.
            PreferencesHelper.getPreferences(applicationContext).edit().putInt("AparienciaIndexFondo", 2).apply();
            activity.recreate();
        }
    }
}
