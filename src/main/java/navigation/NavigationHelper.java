package navigation;

import app.settings.AppSettings;
import brivorio.miradio.activities.ActivityApariencia;

/**
 * Cambio de tema desde la pantalla de apariencia.
 */
public final class NavigationHelper {

    // Guarda el tema elegido y recrea la pantalla para aplicarlo
    public static void applyTheme(ActivityApariencia activity, AppSettings settings, int themeIndex) {
        // Saved before recreate(), so the rebuilt screen finds the new theme.
        settings.setThemeIndex(activity.getApplicationContext(), themeIndex);
        activity.recreate();
    }
}
