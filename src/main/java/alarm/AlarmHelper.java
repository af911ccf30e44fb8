package alarm;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.listeners.PreferencesHelper;
import app.settings.AppSettings;
import brivorio.miradio.servicio.Reproductor_PT;
import brivorio.miradiopt.R;

/**
 * The alarm clock: its time, days and the exact alarm that makes the service play the alarm
 * station. The days are stored in "despertador_diasEspecificos" as seven comma-separated 0/1
 * flags in the order of R.array.diasSemana, index 0 being Monday and 6 Sunday. With no day chosen
 * the alarm sounds once.
 */
public final class AlarmHelper {

    /** The action the alarm's PendingIntent starts the service with. */
    public static final String ACTION_ALARM = "Servicio.Despertador.Sonar";

    /**
     * FLAG_NO_CREATE returns null instead of creating one, so this is true only while a matching
     * PendingIntent exists. cancelAlarm cancels that PendingIntent for this reason.
     */
    public static boolean isAlarmSet(Context context) {
        return alarmIntent(context, PendingIntent.FLAG_NO_CREATE) != null;
    }

    /**
     * Exact alarms (API 31 and up) and notifications (API 33 and up) must be allowed.
     */
    public static boolean hasPermissions(Context context) {
        // canScheduleExactAlarms exists only from API 31, so the version is checked first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager(context).canScheduleExactAlarms()) {
            return false;
        }
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                || context.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Schedules the alarm for the next chosen day at the stored time and marks it active.
     */
    public static void prepareAlarm(Context context) {
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(AppSettings.getInstance().getAlarmMillis(context));
        // Only the hour and minute of the stored moment are kept. setAlarmTime moves them to the
        // next allowed day, so a moment already past is never scheduled.
        setAlarmTime(context, time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE));
        // Read only after setAlarmTime, which rewrites the stored moment.
        long when = AppSettings.getInstance().getAlarmMillis(context);
        // The same request code and intent are used every time, so a new schedule replaces the
        // previous one instead of adding a second alarm.
        alarmManager(context).setAlarmClock(new AlarmManager.AlarmClockInfo(when, null),
                alarmIntent(context, PendingIntent.FLAG_UPDATE_CURRENT));
        AppSettings.getInstance().setAlarmActive(context, true);
    }

    public static void cancelAlarm(Context context) {
        PendingIntent intent = alarmIntent(context, PendingIntent.FLAG_NO_CREATE);
        if (intent != null) {
            alarmManager(context).cancel(intent);
            // Cancelling the PendingIntent as well makes the FLAG_NO_CREATE lookup in isAlarmSet
            // return null afterwards.
            intent.cancel();
        }
        AppSettings.getInstance().setAlarmActive(context, false);
    }

    /**
     * When the alarm will sound, e.g. "O despertador tocará segunda-feira às 07:30".
     */
    public static String getAlarmMessage(Context context) {
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(AppSettings.getInstance().getAlarmMillis(context));
        String day = context.getResources().getStringArray(R.array.diasSemana)[dayIndex(time)];
        // Locale.US keeps the digits ASCII: 7:05 gives "07:05".
        return context.getString(R.string.msjDespertadorSonara, day, String.format(Locale.US, "%02d:%02d",
                time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE)));
    }

    /**
     * The chosen days as indexes into R.array.diasSemana (0 = Monday).
     */
    public static Integer[] getAlarmDays(Context context) {
        // An empty setting splits into one empty flag, which gives no days and so means any day.
        String[] flags = AppSettings.getInstance().getSpecificDays(context).split(",");
        List<Integer> days = new ArrayList<>();
        for (int i = 0; i < flags.length; i++) {
            if (flags[i].trim().equals("1")) {
                days.add(i);
            }
        }
        return days.toArray(new Integer[0]);
    }

    /**
     * Stores the next moment, from now on, at the given time on a chosen day (any day when none
     * is chosen).
     */
    public static void setAlarmTime(Context context, int hour, int minute) {
        List<Integer> days = Arrays.asList(getAlarmDays(context));
        Calendar time = Calendar.getInstance();
        long now = time.getTimeInMillis();
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, minute);
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        // Example: now is Wednesday 08:00, the time is 07:30 and days is [0]. Wednesday 07:30 is
        // past and Thursday to Sunday are not chosen, so it stops at Monday 07:30. A moment equal
        // to now also counts as past.
        while (time.getTimeInMillis() <= now || (!days.isEmpty() && !days.contains(dayIndex(time)))) {
            time.add(Calendar.DAY_OF_MONTH, 1);
        }
        AppSettings.getInstance().alarmMillis = time.getTimeInMillis();
        PreferencesHelper.getPreferences(context).edit().putLong("pref_milisCuandoSonara", time.getTimeInMillis()).apply();
    }

    /** Whether a sleep timer is running. */
    public static boolean isTimerEnabled(Context context) {
        return PreferencesHelper.getPreferences(context).getBoolean("TemporizadorActivo", false);
    }

    public static void setTimerEnabled(Context context, boolean enabled) {
        PreferencesHelper.putBoolean(context, "TemporizadorActivo", enabled);
    }

    // Calendar counts Sunday = 1 ... Saturday = 7; the stored days count Monday = 0 ... Sunday = 6.
    private static int dayIndex(Calendar time) {
        // Sunday 1 gives 6, Monday 2 gives 0 and Saturday 7 gives 5.
        return (time.get(Calendar.DAY_OF_WEEK) + 5) % 7;
    }

    private static AlarmManager alarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    private static PendingIntent alarmIntent(Context context, int flags) {
        Intent intent = new Intent(context, Reproductor_PT.class).setAction(ACTION_ALARM);
        flags |= PendingIntent.FLAG_IMMUTABLE;
        // From API 26 the alarm has to start the service as a foreground service.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? PendingIntent.getForegroundService(context, 0, intent, flags)
                : PendingIntent.getService(context, 0, intent, flags);
    }
}
