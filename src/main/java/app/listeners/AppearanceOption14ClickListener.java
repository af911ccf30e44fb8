/*
 * Serves two screens, chosen by mode: with mode 0 it sets theme index 14 and recreates
 * ActivityApariencia; with any other mode it sets ActivityPrincipal's menu option to 12 and calls
 * drawerLayout.d(false).
 */
package app.listeners;

import android.view.View;

import app.settings.AppSettings;

import brivorio.miradio.activities.ActivityApariencia;
import brivorio.miradio.activities.ActivityPrincipal;

public final class AppearanceOption14ClickListener implements View.OnClickListener {

    /**
     * Stored as Object and cast per mode, so passing an activity that does not match the mode
     * throws ClassCastException on click.
     */
    public final Object target;
    public final int mode;

    public AppearanceOption14ClickListener(ThemedServiceActivity target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        switch (this.mode) {
            case 0:
                ActivityApariencia activityApariencia = (ActivityApariencia)this.target;
                // The setting is written and the activity is recreated only when the stored index
                // is not already 14.
                if (AppSettings.getInstance().getThemeIndex(activityApariencia.getApplicationContext()) != 14) {
                    AppSettings.getInstance().setThemeIndex(activityApariencia.getApplicationContext(), 14);
                    activityApariencia.recreate();
                }
                break;
            default:
                ActivityPrincipal activityPrincipal = (ActivityPrincipal)this.target;
                activityPrincipal.opcionMenuSeleccionada = 12;
                activityPrincipal.drawerLayout.d(false);
                break;
        }
    }
}
