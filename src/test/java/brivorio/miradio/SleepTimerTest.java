/*
 * Robolectric tests of the sleep timer and football mode, each starting from a fresh process with
 * a station already playing. A test opens a drawer entry, moves the dialog's number picker and
 * confirms, then checks the session fields, AlarmHelper's stored flag, the drawer label and the
 * animated timer icon. Time moves forward only when the main looper is idled for a span, so the
 * countdown and the automatic stop run without real waiting. The helpers handle both dialog
 * layouts by trying the sleep-timer view id first and falling back to the football one.
 */
package brivorio.miradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import alarm.AlarmHelper;
import app.favorites.FavoritesManager;
import app.player.PlayerService;
import brivorio.miradio.activities.ActivityPrincipal;
import brivorio.miradio.global.SesionApp;
import model.Station;

@RunWith(RobolectricTestRunner.class)
public class SleepTimerTest {

    private Application app;
    private SesionApp session;
    private ActivityPrincipal main;
    private PlayerService player;

    @Before
    public void setUp() throws Exception {
        AppHost.newProcess();
        app = RuntimeEnvironment.getApplication();
        session = (SesionApp) app;
        // A timer left on by an earlier run: the splash switches it off.
        AlarmHelper.setTimerEnabled(app, true);
        main = AppHost.openMain();
        player = main.player;
        Station station = FavoritesManager.getInstance().defaultStations.get(0);
        // ShadowMediaPlayer takes the stream's duration and preparation delay in milliseconds:
        // 36,000,000 ms is 10 hours, so the stream cannot end during the 11 minutes the tests move
        // the clock forward.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(station.streamUrl),
                new ShadowMediaPlayer.MediaInfo(36000000, 100));
        player.playStation(station);
        // Waits up to 5,000 ms for preparation (100 ms here) to finish before checking the state.
        AppHost.waitUntil(player::isPlaying, 5000);
        assertEquals(PlayerService.REPRODUCIENDO, player.playbackState);
    }

    @Test
    public void sleepTimerCountsDownAndStopsPlayback() throws Exception {
        // Confirms that opening the main screen cleared the flag set just above.
        assertFalse(AlarmHelper.isTimerEnabled(app));
        // The returned text is read before the picker moves, so index 0 shows 5 minutes; index 1
        // changes it to 10, which the next line reads.
        assertEquals("A reprodução para dentro de 5 minutos", pickFromDrawer(main.botonApagadoAutomatico, 1));
        assertEquals("A reprodução para dentro de 10 minutos", dialogText());
        // Taken before confirming, so the 5,000 ms tolerance below covers the time the click
        // takes: the expected end is start + 600,000 ms.
        long start = System.currentTimeMillis();
        click(ShadowDialog.getLatestDialog(), android.R.id.button1);

        assertTrue(session.apagadoAutomaticoActivo && AlarmHelper.isTimerEnabled(app));
        assertEquals(start + 10 * 60000, session.finApagadoAutomatico, 5000);
        assertEquals("Cancelar o temporizador", main.txtApagadoAutomatico.getText().toString());
        assertEquals(View.VISIBLE, main.icoTemporizador.getVisibility());
        assertTrue(((AnimationDrawable) main.icoTemporizador.getDrawable()).isRunning());

        // Tapping the running icon opens the countdown dialog, which shows the minutes and seconds
        // left.
        main.icoTemporizador.performClick();
        AppHost.idle();
        Dialog countdown = ShadowDialog.getLatestDialog();
        TextView left = countdown.findViewById(brivorio.miradiopt.R.id.txtTiempoRestante);
        // Either 09 or 10 is accepted because a tick may or may not have run before the text is
        // read.
        assertTrue(left.getText().toString(), left.getText().toString().matches("(09|10):[0-9]{2}"));
        advance(Duration.ofMinutes(3));
        // After 3 of the 10 minutes, the text must show 06 or 07.
        assertTrue(left.getText().toString(), left.getText().toString().matches("0[67]:[0-9]{2}"));
        // The positive button only closes the countdown dialog: the timer keeps running, while the
        // activity drops its CountDownTimer.
        click(countdown, android.R.id.button1);
        assertFalse(countdown.isShowing());
        assertNull(main.countDownTimer);

        // 3 + 8 = 11 minutes passes the 10-minute end, so the stop must have fired, leaving both
        // flags off and the drawer idle.
        advance(Duration.ofMinutes(8));
        assertEquals(PlayerService.APAGADO_AUTOMATICO, player.playbackState);
        assertFalse(session.apagadoAutomaticoActivo || AlarmHelper.isTimerEnabled(app));
        assertIdle();
    }

    @Test
    public void choosingTheEntryAgainCancelsTheTimer() throws Exception {
        // Index 0 is 5 minutes.
        pickFromDrawer(main.botonApagadoAutomatico, 0);
        click(ShadowDialog.getLatestDialog(), android.R.id.button1);
        assertTrue(session.apagadoAutomaticoActivo);

        openDrawer();
        // Choosing the same entry while the timer runs cancels it, with no dialog to confirm.
        main.botonApagadoAutomatico.performClick();
        AppHost.idle();
        assertFalse(session.apagadoAutomaticoActivo);
        assertIdle();

        // Again, and this time the countdown dialog's stop button cancels it.
        pickFromDrawer(main.botonApagadoAutomatico, 0);
        click(ShadowDialog.getLatestDialog(), android.R.id.button1);
        main.icoTemporizador.performClick();
        AppHost.idle();
        // The negative button of the countdown dialog is the one that cancels the timer.
        click(ShadowDialog.getLatestDialog(), android.R.id.button2);
        assertFalse(session.apagadoAutomaticoActivo || AlarmHelper.isTimerEnabled(app));
        assertNull(main.countDownTimer);
        assertIdle();

        // Six minutes passes the 5-minute end, so playback still running shows that no stopped
        // timer fires later.
        advance(Duration.ofMinutes(6));
        assertEquals(PlayerService.REPRODUCIENDO, player.playbackState);
    }

    @Test
    public void footballModeSchedulesItsTimer() throws Exception {
        // The football picker starts at 1 minute; index 89 selects 90 minutes.
        assertEquals("O rádio desliga-se ao fim de 1 minuto de jogo", pickFromDrawer(main.botonModoFutbol, 89));
        assertEquals("O rádio desliga-se ao fim de 90 minutos de jogo", dialogText());
        long start = System.currentTimeMillis();
        click(ShadowDialog.getLatestDialog(), android.R.id.button1);

        assertTrue(session.apagadoAutomaticoActivo);
        assertEquals(start + 90 * 60000, session.finApagadoAutomatico, 5000);
        // The status text is also the assertion message, so a failure shows what was built.
        assertTrue(player.buildStatusText(true, true), player.buildStatusText(true, true).contains("Modo futebol"));
        assertEquals(View.VISIBLE, main.icoTemporizador.getVisibility());
    }

    /** Picks a drawer entry, notes the dialog's first text, then moves its picker as a user would. */
    private String pickFromDrawer(View entry, int index) throws Exception {
        openDrawer();
        entry.performClick();
        AppHost.idle();
        String first = dialogText();
        // Looks up the picker in the dialog shown by the click above.
        NumberPicker picker = picker(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // NumberPicker.setValue does not call the value-change listener, so the internal setter is
        // called with notify true to update the dialog text as a scroll would.
        Method set = android.widget.NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        set.setAccessible(true);
        set.invoke(picker, index, true);
        return first;
    }

    private void openDrawer() {
        // The drawer stub posts its open callbacks to the view's handler; idling runs them.
        main.drawerLayout.openDrawer(main.drawerLayout.e(Gravity.START));
        AppHost.idle();
    }

    private void assertIdle() {
        // The drawer label, icon visibility and animation as they are when no timer runs.
        assertEquals("Desligamento automático", main.txtApagadoAutomatico.getText().toString());
        assertEquals(View.GONE, main.icoTemporizador.getVisibility());
        assertFalse(((AnimationDrawable) main.icoTemporizador.getDrawable()).isRunning());
    }

    private static String dialogText() {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        TextView text = root.findViewById(brivorio.miradiopt.R.id.textoDialogoApagado);
        // The sleep-timer dialog has textoDialogoApagado; if it is absent, the dialog is the
        // football one.
        return (text != null ? text : (TextView) root.findViewById(brivorio.miradiopt.R.id.textoDialogoModoFutbol)).getText().toString();
    }

    private static NumberPicker picker(View view) {
        View picker = view.findViewById(brivorio.miradiopt.R.id.number_picker);
        // Same fallback as dialogText, between the two picker ids.
        return (NumberPicker) (picker != null ? picker : view.findViewById(brivorio.miradiopt.R.id.number_picker_modoFutbol));
    }

    private static void click(Dialog dialog, int button) {
        dialog.findViewById(button).performClick();
        AppHost.idle();
    }

    private static void advance(Duration time) {
        // The main looper is paused: this advances its clock by the span and runs every task due
        // in it, including CountDownTimer ticks and delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }
}
