/*
 * When the switch changes, the new value is stored in three places: the in-memory
 * AppSettings.id3Metadata field, the "ID3Metadata" preference, and the analytics user property
 * "Metadata" as "Si" or "No". It then sends a broadcast.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.widget.CompoundButton;

import app.settings.AppSettings;

import analytics.Analytics;

import brivorio.miradio.activities.ActivityConfiguracion;

/**
 * Listener of the option related to station metadata shown in the notification.
 *
 */
public final class MetadataCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final ActivityConfiguracion activity;

    public MetadataCheckListener(ActivityConfiguracion activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        AppSettings settings = AppSettings.getInstance();
        Context applicationContext = activity.getApplicationContext();
        settings.id3Metadata = isChecked;
        PreferencesHelper.putBoolean(applicationContext, "ID3Metadata", isChecked);
        String value = isChecked ? "Si" : "No";
        Analytics.getInstance(applicationContext).tracker.setUserProperty(null, "Metadata", value, false);
        // The broadcast is limited to this app's package and names its origin in String_Extra,
        // together with the flavor extra.
        activity.sendBroadcast(new Intent("Servicio.Actualizar.Notificacion").setPackage(activity.getPackageName())
                .putExtra("String_Extra", "Notificacion.Origen.Configuracion.Metadata")
                .putExtra("App_Flavor", "miRadio_PT"));
    }
}
