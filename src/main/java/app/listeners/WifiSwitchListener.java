package app.listeners;

import android.content.Context;
import android.widget.CompoundButton;

import app.settings.AppSettings;
import brivorio.miradio.activities.ActivityConfiguracion;

/**
 * Listener de DatosMoviles.
 */
public final class WifiSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final ActivityConfiguracion activity;

    /**
     * Constructor de la CLASE.
     *
     * @param activity actividad de Configuración.
     */
    public WifiSwitchListener(ActivityConfiguracion activity) { this.activity = activity; }

    /**
     * This switch sets wifiOnly on the singleton before storing it. It is saved under
     * "DatosMoviles" and reported to analytics as "SoloWiFi" with "Si" or "No".
     */
    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

        // Obtenemos la instancia
        AppSettings appSettings = AppSettings.getInstance();

        // Generamos el Context
        Context context = activity.getApplicationContext();

        // Actualizamos el flag
        appSettings.wifiOnly = isChecked;

        // Guardamos
        PreferencesHelper.putBoolean(context, "DatosMoviles", isChecked);

        // GA
        String accion = isChecked ? "Si" : "No";

        // Registramos la propiedad
        analytics.Analytics.getInstance(context).tracker.setUserProperty(null, "SoloWiFi", accion, false);
    }
}
