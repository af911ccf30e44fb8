/*
 * When the switch changes, the new value is stored in three places: the in-memory
 * AppSettings.audioFocus field, the "UsarAudioFocus" preference, and an analytics user property of
 * "Si" or "No". It then sends a broadcast so that code outside this screen sees the change.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.widget.CompoundButton;

import app.settings.AppSettings;

import analytics.Analytics;

import brivorio.miradio.activities.ActivityConfiguracion;

/**
 * Listener of the options relate to audio focus.
 *
 */
public final class AudioFocusCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final ActivityConfiguracion activity;

    public AudioFocusCheckListener(ActivityConfiguracion activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        AppSettings settings = AppSettings.getInstance();
        Context applicationContext = activity.getApplicationContext();
        settings.audioFocus = isChecked;
        PreferencesHelper.putBoolean(applicationContext, "UsarAudioFocus", isChecked);
        String value = isChecked ? "Si" : "No";
        Analytics.getInstance(applicationContext).tracker.setUserProperty(null, "UsarAudioFocus", value, false);
        // The broadcast is limited to this app's package and carries the flavor extra
        // "miRadio_PT".
        activity.sendBroadcast(new Intent("Servicio.Notificar.Usar.AudioFocus").setPackage(activity.getPackageName())
                .putExtra("App_Flavor", "miRadio_PT"));
    }
}
