/*
 * Turns the number picker's choice into minutes and asks the bound player service to stop after
 * that time in football mode. It also logs the action to analytics.
 */
package app.listeners;

import android.os.Bundle;

import com.shawnlin.numberpicker.NumberPicker;

import java.util.ArrayList;

import analytics.Analytics;
import brivorio.miradio.activities.ActivityPrincipal;
import l2.b_2;
import l2.g_2;

/**
 * Confirmation callback of the football mode dialog: schedules the player's stop, in its football
 * form, after the chosen minutes.
 */
public final class FootballModeListener implements g_2.d_2 {
    public final ActivityPrincipal activity;
    public final ArrayList<String> options;
    public final NumberPicker picker;

    public FootballModeListener(ActivityPrincipal activity, ArrayList<String> options, NumberPicker picker) {
        this.activity = activity;
        this.options = options;
        this.picker = picker;
    }

    @Override
    public void b(g_2 dialog, b_2 action) {
        // With no bound service, nothing is scheduled and nothing is logged.
        if (activity.serviceBound) {
            // The picker's value indexes the options list of minute strings. For example, "90"
            // gives 90 * 60 * 1000 = 5,400,000 ms, and true selects the football label for the
            // timer.
            activity.player.scheduleAutoShutdown(Long.parseLong(options.get(picker.getValue())) * 60L * 1000L, true);
            Bundle bundle = new Bundle();
            bundle.putString("Accion", "Programar Modo F\u00fatbol");
            Analytics.getInstance(activity.getApplicationContext()).logEvent("Usuario", bundle);
        }
    }
}
