/*
 * Turns the alarm on or off from a switch. Checking it asks the alarm activity to schedule the
 * alarm. Unchecking it cancels the pending alarm through AlarmHelper, using the application
 * context.
 */
package app.listeners;

import android.widget.CompoundButton;

import alarm.AlarmHelper;
import brivorio.miradio.activities.ActivityDespertador;

public final class AlarmToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final ActivityDespertador activity;

    public AlarmToggleListener(ActivityDespertador activityDespertador) {
        this.activity = activityDespertador;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        ActivityDespertador activityDespertador = this.activity;
        if (isChecked) {
            activityDespertador.scheduleAlarm();
        } else {
            AlarmHelper.cancelAlarm(activityDespertador.getApplicationContext());
        }
    }
}
