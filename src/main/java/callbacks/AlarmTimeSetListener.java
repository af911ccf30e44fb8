package callbacks;

import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.Locale;

import brivorio.miradio.activities.ActivityDespertador;

/**
 * Receives the time chosen in the alarm's time picker: shows it and saves it as the alarm time.
 */
public final class AlarmTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final ActivityDespertador activity;

    public AlarmTimeSetListener(ActivityDespertador activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
        // Kept on the screen so that the picker opens at this time next.
        activity.hour = hourOfDay;
        activity.minute = minute;
        activity.timeText.setText(String.format(Locale.US, "%02d:%02d", hourOfDay, minute));
        activity.saveAlarmTime(hourOfDay, minute);
    }
}
