/*
 * Handles a click in one of two roles chosen by mode. On the appearance screen it stores theme
 * index 5 via AppSettings and recreates the activity to apply it. On the main screen it records
 * menu option 5 and calls the drawer layout.
 */
package app.listeners;

import android.view.View;

import brivorio.miradio.activities.ActivityApariencia;
import brivorio.miradio.activities.ActivityPrincipal;
import app.settings.AppSettings;

public final class ThemeOption5Listener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public ThemeOption5Listener(ThemedServiceActivity activityHolder, int mode) {
        this.mode = mode;
        this.target = activityHolder;
    }

    @Override
    public final void onClick(View view) {
        // Mode 0 applies the theme, any other mode selects a menu entry and closes the drawer
        switch (this.mode) {
            case 0:
                // Mode 0 needs target to be an ActivityApariencia, else the cast throws
                // ClassCastException.
                ActivityApariencia activityApariencia = (ActivityApariencia) this.target;
                // Recreating only on change skips a rebuild when the active theme is tapped.
                if (AppSettings.getInstance().getThemeIndex(activityApariencia.getApplicationContext()) != 5) {
                    AppSettings.getInstance().setThemeIndex(activityApariencia.getApplicationContext(), 5);
                    activityApariencia.recreate();
                    return;
                }
                return;
            default:
                ActivityPrincipal activityPrincipal = (ActivityPrincipal) this.target;
                activityPrincipal.opcionMenuSeleccionada = 5;
                activityPrincipal.drawerLayout.d(false);
                return;
        }
    }
}
