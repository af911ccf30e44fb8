package app.listeners;

import android.text.TextUtils;

import app.settings.AppSettings;
import brivorio.miradio.activities.ActivityDespertador;

/**
 * Holds the alarm activity for the l2.g_2.c_2 callback.
 * It stores the days checked in the days dialog.
 */
public final class AlarmListener implements l2.g_2.c_2 {
    public final ActivityDespertador activity;

    public AlarmListener(ActivityDespertador activityDespertador) {
        this.activity = activityDespertador;
    }

    @Override
    public boolean a(l2.g_2 dialog, Integer[] which, CharSequence[] text) {
        // One 0/1 flag per entry of diasSemana (0 = Monday), e.g. "1,0,0,0,0,0,1".
        String[] flags = {"0", "0", "0", "0", "0", "0", "0"};
        for (Integer day : which) {
            flags[day] = "1";
        }
        AppSettings settings = AppSettings.getInstance();
        settings.specificDays = TextUtils.join(",", flags);
        PreferencesHelper.getPreferences(activity.getApplicationContext()).edit()
                .putString("despertador_diasEspecificos", settings.specificDays).apply();
        activity.updateDaysText();
        // The next time the alarm sounds depends on the days; an active alarm is rescheduled.
        activity.saveAlarmTime(activity.hour, activity.minute);
        return true;
    }
}
