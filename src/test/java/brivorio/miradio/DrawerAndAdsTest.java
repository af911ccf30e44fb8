/*
 * Checks the main screen's drawer entries, the rate dialog that appears by start count, and the
 * interstitial rules. Each test begins from a cleared process state with the sample stations
 * stored. Drawer picks go through pick(), which asserts that nothing starts until the drawer has
 * closed. Started intents are then read from the shadow application. A new app start is simulated
 * by clearing the settings singleton and the session's counted flag before starting another main
 * screen. Ads are handed in directly through the load callback, using an object that records how
 * often it was shown.
 */
package brivorio.miradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.ads.AdSession;
import app.ads.InterstitialLoadCallback;
import app.favorites.FavoritesManager;
import app.settings.AppSettings;
import brivorio.miradio.activities.ActivityPrincipal;
import brivorio.miradio.global.SesionApp;
import brivorio.miradiopt.R;
import app.listeners.PreferencesHelper;

@RunWith(RobolectricTestRunner.class)
public class DrawerAndAdsTest {

    private Application app;
    private SharedPreferences prefs;
    private ActivityPrincipal main;

    @Before
    public void setUp() throws Exception {
        AppHost.newProcess();
        app = RuntimeEnvironment.getApplication();
        prefs = PreferencesHelper.getPreferences(app);
        // An install past its one-time counter reset ("insv10"), started 13 times before.
        prefs.edit().putBoolean("insv10", false).putLong("ContEjecuciones", 13L).apply();
        main = AppHost.openMain();
    }

    @Test
    public void drawerEntriesRunOnlyAfterTheDrawerCloses() {
        View drawer = main.drawerLayout.e(Gravity.START);
        ImageButton navigation = navigationButton();
        navigation.performClick();
        assertTrue(main.drawerLayout.n(drawer));
        navigation.performClick();
        assertFalse(main.drawerLayout.n(drawer));

        // Share: the entry waits for the drawer to close, then offers the text through a chooser.
        pick(main.botonCompartirApp);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text must end with the store URL.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(app.getString(R.string.urlPlayStore_PT)));

        pick(main.botonPuntuarApp);
        Intent rate = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(app.getString(R.string.urlMarket_PT), rate.getDataString());

        pick(main.botonSolicitarEmisora);
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());

        // With no store and no mail app: the rate entry does nothing, the request entry tells so.
        shadowOf(app).checkActivities(true);
        pick(main.botonPuntuarApp);
        pick(main.botonSolicitarEmisora);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.noHayClientesCorreo), ShadowToast.getTextOfLatestToast());

        pick(main.botonAyuda);
        assertTrue(main.dialogoAyuda.isShowing());
        assertEquals(app.getString(R.string.optAyuda), title(main.dialogoAyuda));

        // Each drawer pick records an event of the form "Usuario Bundle[{Accion=...}]".
        List<String> events = analytics.Analytics.getInstance(app).tracker.events;
        for (String action : new String[]{"Compartir App", "Puntuar App", "Solicitar Emisora", "Ver Ayuda"}) {
            assertTrue(action, events.contains("Usuario Bundle[{Accion=" + action + "}]"));
        }
    }

    @Test
    public void rateDialogOnTheFifteenthStartAndNeverAgainAfterNever() throws Exception {
        // 13 stored plus the start in setUp gives 14, and the dialog is not yet shown.
        assertEquals(14L, prefs.getLong("ContEjecuciones", 0L));
        assertNull(ShadowDialog.getLatestDialog());
        // A second main screen in the same process does not count as a start.
        AppHost.start(new Intent(app, ActivityPrincipal.class));
        assertEquals(14L, prefs.getLong("ContEjecuciones", 0L));

        // This counts as the fifteenth start, where the rate dialog appears.
        newStart();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.digCalificacionTitulo), title(dialog));
        dialog.findViewById(android.R.id.button3).performClick();

        // After the neutral button, a further start leaves the counter at 15 and opens no new
        // dialog.
        newStart();
        assertEquals(15L, prefs.getLong("ContEjecuciones", 0L));
        assertEquals(dialog, ShadowDialog.getLatestDialog());

        // "Now" opens the app's page in the store.
        prefs.edit().putBoolean("NoMostrarMas", false).apply();
        newStart();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        assertEquals(app.getString(R.string.urlMarket_PT), shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void interstitialRulesFirstShowTenMinuteGapAndCounter() {
        AdSession ads = AdSession.getInstance();
        // Initialized when the program started; the stand-in SDK serves no ad.
        assertTrue(ads.initialized && ads.loadFailed && ads.interstitialAd == null);

        // Passes a fresh ad object to the load callback, as if the ad SDK had just loaded one.
        l5.a_2 ad = loadAd();
        play(0);
        assertEquals("first show", 1, ad.timesShown);
        ad.callback.a();
        // The stored last-show time must fall within the last minute, which starts the ten-minute
        // gap.
        assertTrue(prefs.getLong("UltimoInterstitial", 0L) > System.currentTimeMillis() - 60000L);

        // Ten plays and toolbar clicks later, the next play shows one again.
        ad = loadAd();
        // i from 1 to 9 gives five toolbar clicks (odd i) and four plays (even i). play(10) is
        // then the tenth counted action since the last show.
        for (int i = 1; i < 10; i++) {
            if (i % 2 == 0) {
                play(i);
            } else {
                main.botonContenedorReproduccion.performClick();
            }
        }
        assertEquals(0, ad.timesShown);
        play(10);
        assertEquals("counter", 1, ad.timesShown);
        ad.callback.a();

        // Ten minutes after the last one (stored as "UltimoInterstitial"), the next play shows one.
        ad = loadAd();
        // 9.5 minutes after the last show, with the counter just reset, play(11) shows nothing. At
        // 10 minutes and 1 second, play(12) shows the ad.
        lastShownSecondsAgo(9 * 60 + 30);
        play(11);
        assertEquals(0, ad.timesShown);
        lastShownSecondsAgo(10 * 60 + 1);
        play(12);
        assertEquals("ten minutes", 1, ad.timesShown);
    }

    /**
     * The navigation button is the first ImageButton child of the toolbar. The test fails if there
     * is none.
     */
    private ImageButton navigationButton() {
        android.widget.Toolbar toolbar = main.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return (ImageButton) toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("no navigation button");
    }

    /** Opens the drawer, taps the entry, and lets the drawer's close run the entry. */
    private void pick(View entry) {
        View drawer = main.drawerLayout.e(Gravity.START);
        main.drawerLayout.openDrawer(drawer);
        AppHost.idle();
        entry.performClick();
        // Right after the tap, nothing has started yet and the chosen entry is kept in
        // opcionMenuSeleccionada. Idling lets the close finish, runs the entry and resets the
        // field to 0.
        assertFalse(main.drawerLayout.n(drawer));
        assertNull(shadowOf(app).peekNextStartedActivity());
        assertTrue(main.opcionMenuSeleccionada != 0);
        AppHost.idle();
        assertEquals(0, main.opcionMenuSeleccionada);
    }

    private static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.title)).getText().toString();
    }

    /** The app started again in a new process: settings re-read and the start counted once more. */
    private void newStart() throws Exception {
        AppSettings.instance = null;
        ((SesionApp) app).contadorIncrementado = false;
        AppHost.start(new Intent(app, ActivityPrincipal.class));
    }

    private l5.a_2 loadAd() {
        AppHost.idle();
        l5.a_2 ad = new l5.a_2();
        new InterstitialLoadCallback(AdSession.getInstance(), app).g(ad);
        return ad;
    }

    /** The last interstitial closed that long ago, as a new process reads it. */
    private void lastShownSecondsAgo(long seconds) {
        prefs.edit().putLong("UltimoInterstitial", System.currentTimeMillis() - seconds * 1000L).apply();
        // Dropping the singleton makes the next read pick up the stored time.
        AppSettings.instance = null;
    }

    /** Plays a station as a tap on its row does. */
    private void play(int i) {
        FavoritesManager manager = FavoritesManager.getInstance();
        // i wraps modulo the number of default stations. The station is serialized to JSON, as the
        // play broadcast carries it.
        String json = new com.google.gson.Gson().toJson(manager.defaultStations.get(i % manager.defaultStations.size()));
        // setPackage addresses the broadcast to the app's own package.
        app.sendBroadcast(new Intent("Activity.Reproducir.Emisora").setPackage(app.getPackageName())
                .putExtra("String_Extra", json).putExtra("App_Flavor", "miRadio_PT"));
        AppHost.idle();
    }
}
