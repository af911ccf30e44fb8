package app.listeners;

import android.content.Context;
import android.widget.CompoundButton;

import app.settings.AppSettings;
import brivorio.miradio.activities.ActivityConfiguracion;

/**
 * Listener de StopAuriculares.
 */
public final class HeadphonesSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final ActivityConfiguracion activity;

    /**
     * Constructor de la CLASE.
     *
     * @param activity actividad de Configuración.
     */
    public HeadphonesSwitchListener(ActivityConfiguracion activity) { this.activity = activity; }

    /**
     * The singleton is updated before the value is stored, so code reading AppSettings sees the
     * change at once. The setting is stored under "Auriculares" but reported as "StopAuriculares",
     * with "Si" or "No".
     */
    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

        // Obtenemos la instancia
        AppSettings appSettings = AppSettings.getInstance();

        // Generamos el Context
        Context context = activity.getApplicationContext();

        // Actualizamos el flag
        appSettings.headphones = isChecked;

        // Guardamos
        PreferencesHelper.putBoolean(context, "Auriculares", isChecked);

        // GA
        String accion = isChecked ? "Si" : "No";

        // Registramos la propiedad
        analytics.Analytics.getInstance(context).tracker.setUserProperty(null, "StopAuriculares", accion, false);
    }
}
