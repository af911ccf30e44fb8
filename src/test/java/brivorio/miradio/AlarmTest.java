/*
 * Drives the alarm screen end to end under Robolectric. Each test starts from a cleared process
 * state, opens the main screen and reaches the alarm screen through the drawer. Helpers work the
 * real days dialog, time picker and station search as a user would. fire() plays the system's part
 * by taking the next scheduled alarm and starting the player service with its saved intent.
 * Assertions then check the trigger time, toasts, the toolbar alarm icon, playback state and the
 * music stream volume.
 */
package brivorio.miradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TimePicker;

import java.util.ArrayList;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import alarm.AlarmHelper;
import app.player.PlayerService;
import app.settings.AppSettings;
import brivorio.miradio.activities.ActivityBuscadorDespertador;
import brivorio.miradio.activities.ActivityDespertador;
import brivorio.miradio.activities.ActivityPrincipal;
import brivorio.miradio.servicio.Reproductor_PT;
import brivorio.miradiopt.R;
import model.Station;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

    private Application app;
    private AlarmManager alarmManager;
    private ActivityPrincipal main;
    private ActivityDespertador alarm;

    @Before
    public void setUp() throws Exception {
        AppHost.newProcess();
        app = RuntimeEnvironment.getApplication();
        alarmManager = app.getSystemService(AlarmManager.class);
        // Exact alarms and notifications start out allowed, so the switch can turn on. The
        // permission test withdraws each in turn.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        main = AppHost.openMain();
        // The drawer is opened before the alarm entry is clicked, so the click happens as a pick
        // from the open drawer.
        main.drawerLayout.openDrawer(main.drawerLayout.e(Gravity.START));
        AppHost.idle();
        main.botonDespertador.performClick(); // drawer entry 4
        AppHost.idle();
        // Idles for up to five seconds until an activity start is recorded, then creates that
        // activity. The cast fails if a different screen was started.
        alarm = (ActivityDespertador) AppHost.next(5000);
    }

    @Test
    public void timeDaysAndStationScheduleTheAlarmAtTheirNextMoment() throws Exception {
        assertEquals(app.getString(R.string.txtningun_dia_seleccionado), alarm.daysText.getText().toString());
        // Expected trigger: two days from now at 07:30:00.000. Today and tomorrow fall on other
        // weekdays, so with only that weekday ticked, this is the next moment the alarm can fire.
        Calendar expected = Calendar.getInstance();
        expected.add(Calendar.DAY_OF_MONTH, 2);
        expected.set(expected.get(Calendar.YEAR), expected.get(Calendar.MONTH), expected.get(Calendar.DAY_OF_MONTH), 7, 30, 0);
        // set(year, month, day, hour, minute, second) leaves the milliseconds of getInstance() in
        // place, so they are zeroed for an exact comparison of trigger times.
        expected.set(Calendar.MILLISECOND, 0);
        String day = chooseDay(expected, true);
        assertEquals(day, alarm.daysText.getText().toString());
        setTime(7, 30);
        assertEquals("07:30", alarm.timeText.getText().toString());
        Station station = chooseStation();
        assertEquals(station.name, alarm.selectedStationName.getText().toString());
        assertEquals(View.VISIBLE, alarm.stationImage.getVisibility());
        // The image's tag must hold the chosen station's logo URL.
        assertEquals(station.logoUrl, alarm.stationImage.getTag());

        alarm.alarmSwitch.performClick();
        AppHost.idle();
        assertEquals(expected.getTimeInMillis(), shadowOf(alarmManager).peekNextScheduledAlarm().getTriggerAtMs());
        assertEquals(app.getString(R.string.msjDespertadorSonara, day, "07:30"), ShadowToast.getTextOfLatestToast());
        alarm.onBackPressed();
        AppHost.idle();
        assertEquals(View.VISIBLE, main.icoDespertadorToolbar.getVisibility());

        // The toolbar's alarm icon reopens the screen, from the stored settings, with the alarm on;
        // switching it off cancels it.
        AppSettings.instance = null;
        main.icoDespertadorToolbar.performClick();
        alarm = (ActivityDespertador) AppHost.next(5000);
        assertTrue(alarm.alarmSwitch.isChecked());
        assertEquals("07:30", alarm.timeText.getText().toString());
        alarm.alarmSwitch.performClick();
        // Switching off clears both the stored alarm flag and the scheduled AlarmManager entry.
        assertFalse(AlarmHelper.isAlarmSet(app));
        assertNull(shadowOf(alarmManager).peekNextScheduledAlarm());
        alarm.onBackPressed();
        AppHost.idle();
        assertEquals(View.GONE, main.icoDespertadorToolbar.getVisibility());
    }

    @Test
    public void firedAlarmPlaysTheStationAtTheSavedVolumeAndRepeatsUntilNoDayIsLeft() throws Exception {
        Calendar today = Calendar.getInstance();
        chooseDay(today, true);
        setTime(6, 0);
        Station station = chooseStation();
        // Registers the stream URL with the shadow media player so that preparing it succeeds. The
        // two values are duration and preparation delay in milliseconds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(station.streamUrl), new ShadowMediaPlayer.MediaInfo(36000000, 100));
        SeekBar volume = alarm.findViewById(R.id.seekBarVolumen);
        volume.setProgress(40);
        // setProgress alone does not call onStopTrackingTouch, so the test calls it by hand, as
        // the end of a drag would.
        shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
        alarm.alarmSwitch.performClick();
        alarm.onBackPressed();
        AppHost.idle();
        AudioManager audio = app.getSystemService(AudioManager.class);
        // The expected volume is 40 % of the stream maximum, rounded up. For a maximum of 15 that
        // is ceil(6.0) = 6.
        int target = (int) Math.ceil(40 * audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 100.0);

        // "Increase gradually" is on by default: the volume starts low and rises step by step.
        long when = fire();
        PlayerService player = AppHost.service.get();
        assertEquals(PlayerService.REPRODUCIENDO, player.playbackState);
        assertEquals(station.id, player.currentStation.id);
        // With gradual increase the stream starts at 1, is at 2 after three seconds of looper
        // time, and reaches the target within the next minute.
        assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        AppHost.runFor(3000);
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        AppHost.runFor(60000);
        assertEquals(target, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Repeats on the chosen day
        assertEquals(when, shadowOf(alarmManager).peekNextScheduledAlarm().getTriggerAtMs());
        assertEquals(View.VISIBLE, main.icoDespertadorToolbar.getVisibility());

        // With no day left and the volume at once, the alarm sounds once and the screens are told.
        main.icoDespertadorToolbar.performClick();
        alarm = (ActivityDespertador) AppHost.next(5000);
        // Unticking today's weekday leaves no day selected, and the checkbox click turns gradual
        // increase off.
        chooseDay(today, false);
        ((CheckBox) alarm.findViewById(R.id.checkIncrementarPaulatinamente)).performClick();
        // Playback is stopped and the stream muted, so the second firing must start the station
        // and set the volume by itself.
        player.stop();
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        fire();
        assertEquals(PlayerService.REPRODUCIENDO, player.playbackState);
        // Without gradual increase, the volume is at the target as soon as playback starts.
        assertEquals(target, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // A firing with no days left clears the stored alarm, unchecks the open screen's switch
        // and hides the toolbar icon.
        assertFalse(AlarmHelper.isAlarmSet(app));
        assertFalse(alarm.alarmSwitch.isChecked());
        assertEquals(View.GONE, main.icoDespertadorToolbar.getVisibility());
    }

    @Test
    public void switchStaysOffWithoutStationOrPermission() throws Exception {
        // With no station chosen, the click is refused with a toast and nothing is scheduled.
        alarm.alarmSwitch.performClick();
        AppHost.idle();
        assertFalse(alarm.alarmSwitch.isChecked());
        assertEquals(app.getString(R.string.toast_seleccioneEmisora), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(alarmManager).peekNextScheduledAlarm());

        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        alarm.alarmSwitch.performClick();
        AppHost.idle();
        assertFalse(alarm.alarmSwitch.isChecked());
        // The dialog's "allow" button asks for what is missing: exact alarms, then notifications.
        alarm.permissionDialog.findViewById(android.R.id.button2).performClick();
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, shadowOf(app).getNextStartedActivity().getAction());
        assertNull(shadowOf(alarmManager).peekNextScheduledAlarm());

        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // Exact alarms are allowed again and only notifications are missing, so the same dialog
        // button now requests POST_NOTIFICATIONS at runtime instead.
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        alarm.alarmSwitch.performClick();
        AppHost.idle();
        alarm.permissionDialog.findViewById(android.R.id.button2).performClick();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(alarm).getLastRequestedPermission().requestedPermissions[0]);
    }

    /** Ticks or unticks the weekday of the given date in the days dialog; returns its name. */
    private String chooseDay(Calendar date, boolean on) {
        // Maps Calendar's DAY_OF_WEEK (Sunday 1 to Saturday 7) onto a Monday-first array. Monday 2
        // gives (2 + 5) % 7 = 0, and Sunday 1 gives 6.
        String name = app.getResources().getStringArray(R.array.diasSemana)[(date.get(Calendar.DAY_OF_WEEK) + 5) % 7];
        alarm.findViewById(R.id.btnSeleccionarDias).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ArrayList<View> boxes = new ArrayList<>();
        // Looks up the day's checkbox by its label and takes the first match, so each day name
        // must appear only once in the dialog.
        dialog.getWindow().getDecorView().findViewsWithText(boxes, name, View.FIND_VIEWS_WITH_TEXT);
        ((CheckBox) boxes.get(0)).setChecked(on);
        dialog.findViewById(android.R.id.button1).performClick();
        AppHost.idle();
        return name;
    }

    private void setTime(int hour, int minute) {
        alarm.findViewById(R.id.btnHora).performClick();
        AppHost.idle();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        TimePicker clock = clock(picker);
        // The views tagged hour and minute are tapped before each field is set, in the order a
        // user would tap them.
        picker.findViewWithTag("hour").performClick();
        clock.setHour(hour);
        picker.findViewWithTag("minute").performClick();
        clock.setMinute(minute);
        picker.findViewById(android.R.id.button1).performClick();
        AppHost.idle();
    }

    /** Picks the first station in the alarm's station search. */
    private Station chooseStation() throws Exception {
        alarm.findViewById(R.id.btnEmisora).performClick();
        ((ActivityBuscadorDespertador) AppHost.next(5000)).recyclerView.getChildAt(0).performClick();
        AppHost.idle();
        // The stored alarm station is returned, so callers compare screens against what was
        // actually saved.
        return AppSettings.getInstance().getAlarmStation(app);
    }

    /** The system fires the next alarm: its PendingIntent starts the service. Returns when it was due. */
    private long fire() {
        AppSettings.instance = null; // the service reads the settings back from storage
        // getNextScheduledAlarm removes the alarm from the shadow queue, unlike peek. A later peek
        // therefore sees only what the service scheduled after firing.
        ShadowAlarmManager.ScheduledAlarm due = shadowOf(alarmManager).getNextScheduledAlarm();
        Intent intent = shadowOf(due.operation).getSavedIntent();
        // The alarm's PendingIntent must target the player service.
        assertEquals(Reproductor_PT.class.getName(), intent.getComponent().getClassName());
        AppHost.service.withIntent(intent).startCommand(0, 1);
        // Gives the service 200 ms of looper and worker time to start playing.
        AppHost.runFor(200);
        return due.getTriggerAtMs();
    }

    /**
     * Depth-first search of the dialog's view tree for its TimePicker, returning null if there is
     * none. A view that is not a ViewGroup ends the loop at once.
     */
    private static TimePicker clock(View view) {
        if (view instanceof TimePicker) {
            return (TimePicker) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TimePicker found = clock(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
