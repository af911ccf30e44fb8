package app.listeners;

import android.content.Context;
import android.widget.CompoundButton;

import app.settings.AppSettings;
import brivorio.miradio.activities.ActivityConfiguracion;

/**
 * Listener de PestañaInicio.
 */
public final class StartFavoritesSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final ActivityConfiguracion activity;

    /**
     * Constructor de la CLASE.
     *
     * @param activity actrividad de Configuración.
     */
    public StartFavoritesSwitchListener(ActivityConfiguracion activity) { this.activity = activity; }

    /**
     * The singleton is updated before the value is stored, so AppSettings readers see it at once.
     * The setting is stored under "PestanaInicio", written without ñ, and reported as
     * "InicioFavoritos" with "Si" or "No".
     */
    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

        // Obtenemos la instancia
        AppSettings appSettings = AppSettings.getInstance();

        // Generamos el Context
        Context context = activity.getApplicationContext();

        // Actualizamos el flag
        appSettings.startOnFavorites = isChecked;

        // Guardamos
        PreferencesHelper.putBoolean(context, "PestanaInicio", isChecked);

        // GA
        String accion = isChecked ? "Si" : "No";

        // Registramos la propiedad
        analytics.Analytics.getInstance(context).tracker.setUserProperty(null, "InicioFavoritos", accion, false);
    }
}
