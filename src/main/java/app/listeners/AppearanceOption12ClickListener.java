/*
 * Applies theme index 12 through NavigationHelper.applyTheme, but only when the stored theme index
 * differs, so tapping the current theme does nothing.
 */
package app.listeners;

import android.view.View;

import navigation.NavigationHelper;

import app.settings.AppSettings;

import brivorio.miradio.activities.ActivityApariencia;

public final class AppearanceOption12ClickListener implements View.OnClickListener {

    public final ActivityApariencia activity;

    public AppearanceOption12ClickListener(ActivityApariencia activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (AppSettings.getInstance().getThemeIndex(activity.getApplicationContext()) != 12) {
            NavigationHelper.applyTheme(activity, AppSettings.getInstance(), 12);
        }
    }
}
