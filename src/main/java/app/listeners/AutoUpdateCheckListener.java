/*
 * When the switch changes, the new value is stored in three places: the in-memory
 * AppSettings.autoUpdateOnStart field, the "ActInicio" preference, and the analytics user property
 * "AutoActualizar" as "Si" or "No". The preference key and the analytics key are different names.
 */
package app.listeners;

import android.content.Context;
import android.widget.CompoundButton;

import app.settings.AppSettings;

import analytics.Analytics;

import brivorio.miradio.activities.ActivityConfiguracion;

/**
 * Listener of the option related to updating the application automatically.
 *
 */
public final class AutoUpdateCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final ActivityConfiguracion activity;

    public AutoUpdateCheckListener(ActivityConfiguracion activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        AppSettings settings = AppSettings.getInstance();
        Context applicationContext = activity.getApplicationContext();
        settings.autoUpdateOnStart = isChecked;
        PreferencesHelper.putBoolean(applicationContext, "ActInicio", isChecked);
        String value = isChecked ? "Si" : "No";
        Analytics.getInstance(applicationContext).tracker.setUserProperty(null, "AutoActualizar", value, false);
    }
}
