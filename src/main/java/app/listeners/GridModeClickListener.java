/*
 * One click listener serves three screens, and kind picks the screen. 0 passes a time picker's
 * time to its listener, 1 selects background 1 on the appearance screen, and any other value
 * switches the main screen between grid and list layout. The target is cast to the type its kind
 * expects, so a mismatched pair throws ClassCastException when clicked.
 */
package app.listeners;

import android.content.Context;
import android.view.View;

import analytics.Analytics;
import app.settings.AppSettings;
import callbacks.AlarmTimeSetListener;

import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import brivorio.miradio.activities.ActivityApariencia;
import brivorio.miradio.activities.ActivityPrincipal;
import brivorio.miradio.global.SesionApp;
import brivorio.miradiopt.R;

public final class GridModeClickListener implements View.OnClickListener {
    /**
     * kind picks the branch in onClick and must match the runtime type of target.
     */
    public final int kind;
    public final Object target;

    public GridModeClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                TimePickerDialog timePicker = (TimePickerDialog) this.target;
                // n0(false) runs only when p1 is set and t0() returns true; otherwise B0() runs.
                if (timePicker.p1 && timePicker.t0()) {
                    timePicker.n0(false);
                } else {
                    timePicker.B0();
                }
                TimePickerDialog.OnTimeSetListener timeListener = timePicker.A0;
                if (timeListener != null) {
                    // Hours, minutes and seconds are read from N0 at click time, after the n0 or
                    // B0 call above.
                    int hours = timePicker.N0.getHours();
                    int minutes = timePicker.N0.getMinutes();
                    int seconds = timePicker.N0.getSeconds();
                    // Any OnTimeSetListener set on the picker must be an AlarmTimeSetListener, or
                    // this cast throws.
                    AlarmTimeSetListener alarmTimeSetListener = (AlarmTimeSetListener) timeListener;
                    alarmTimeSetListener.onTimeSet(timePicker, hours, minutes, seconds);
                }
                // h0(false, false) runs whether or not a listener was set.
                timePicker.h0(false, false);
                return;
            }
            case 1: {
                ActivityApariencia activityApariencia = (ActivityApariencia) this.target;
                // Nothing is written or recreated when background 1 is already selected, so
                // tapping it again does not restart the activity.
                if (AppSettings.getInstance().getBackgroundIndex(activityApariencia.getApplicationContext()) != 1) {
                    AppSettings appSettings = AppSettings.getInstance();
                    Context applicationContext = activityApariencia.getApplicationContext();
                    // The AppSettings field and the AparienciaIndexFondo preference are both set
                    // before recreate(), so the new value is in place before the activity is
                    // rebuilt.
                    appSettings.backgroundIndex = 1;
                    PreferencesHelper.getPreferences(applicationContext).edit().putInt("AparienciaIndexFondo", 1).apply();
                    activityApariencia.recreate();
                    return;
                }
                return;
            }
            default: {
                ActivityPrincipal activityPrincipal = (ActivityPrincipal) this.target;
                // wasGridMode is the mode before the toggle. The icon is set from it, so the icon
                // shows the mode a next tap would switch to.
                boolean wasGridMode = AppSettings.getInstance().isGridMode(activityPrincipal.getApplicationContext());
                activityPrincipal.icoModoVista.setImageResource(wasGridMode ? R.drawable.ic_vector_toolbar_vista_grid : R.drawable.ic_vector_toolbar_vista_lista);
                AppSettings appSettings = AppSettings.getInstance();
                Context applicationContext = activityPrincipal.getApplicationContext();
                boolean gridMode = !wasGridMode;
                // Example: in grid mode wasGridMode is true, so the icon becomes the grid icon,
                // gridMode is saved as false, and the ModoVista property is set to Lista.
                appSettings.gridMode = gridMode;
                PreferencesHelper.putBoolean(applicationContext, "InterfazModoGrid", gridMode);
                String viewMode = gridMode ? "Grid" : "Lista";
                Analytics.getInstance(applicationContext).tracker.setUserProperty(null, "ModoVista", viewMode, false);
                ((SesionApp) activityPrincipal.getApplicationContext()).paginaSeleccionada = activityPrincipal.pager.getCurrentItem();
                activityPrincipal.setupTabs();
                return;
            }
        }
    }
}
