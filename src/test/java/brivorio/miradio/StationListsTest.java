/*
 * Tests how station lists stored on the device and lists served by the station server replace each
 * other. setUp writes stored lists that differ from the served ones before the service is created,
 * so the two sources can be told apart by name. One test updates from the drawer with the server
 * running, one launches with the server down, and one calls FavoritesFileStore directly to check
 * its files. The "UltActualizacion" preference holds the time of the last update: one test clears
 * it and the other sets it, to check when it is rewritten and that a failure leaves it untouched.
 */
package brivorio.miradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.favorites.FavoritesManager;
import brivorio.miradio.activities.ActivityPrincipal;
import brivorio.miradio.activities.ActivitySplashScreen;
import brivorio.miradiopt.R;
import model.Station;
import model.StationGroup;
import model.StationList;
import server.StationServer;
import storage.FavoritesFileStore;
import app.listeners.PreferencesHelper;

@RunWith(RobolectricTestRunner.class)
public class StationListsTest {

    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        AppHost.newProcess();
        app = RuntimeEnvironment.getApplication();
        prefs = PreferencesHelper.getPreferences(app);
        // Stored lists that differ from the served ones: one featured station, one group
        AppHost.installStationFiles();
        // The featured list starts with only "Rádio Antiga", which the served list does not
        // contain.
        FavoritesFileStore.saveStations(app, stations(station("s1", "Rádio Antiga")), "destacadas.xml");
        // The stored groups start as just "Antigo", holding "Onda Velha".
        FavoritesFileStore.saveLocalStations(app, new ArrayList<>(List.of(group("Antigo", station("s2", "Onda Velha")))));
        // Created after the files are written, so the app finds them when it starts.
        AppHost.createService();
    }

    @After
    public void tearDown() {
        StationServer.stop();
    }

    @Test
    public void drawerUpdateFromTheServerReachesThePages() throws Exception {
        // Only this test starts the server; the next one runs with it down, and tearDown stops it
        // either way.
        AppHost.startServer();
        ActivityPrincipal main = openMain();
        // Before the update the page shows the stored station.
        assertTrue(AppHost.texts(main).contains("Rádio Antiga"));
        // With the stored time removed, a positive value afterwards proves that the update wrote a
        // new time.
        prefs.edit().remove("UltActualizacion").apply();

        updateFromDrawer(main);

        // The latest dialog is the progress dialog with the updating message, and it must have
        // closed by the time the toast appeared.
        assertEquals(app.getString(R.string.txtActualizandoEmisoras),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(app.getString(R.string.msjEmisorasActualizas), ShadowToast.getTextOfLatestToast());
        List<String> texts = AppHost.texts(main);
        assertTrue(texts.toString(), texts.contains("Rádio Tejo") && !texts.contains("Rádio Antiga"));
        // The served lists hold five featured stations and three groups, and they replace the
        // stored ones on disk.
        assertEquals(5, FavoritesFileStore.loadDefaultStations(app).size());
        assertEquals(List.of("Lisboa", "Porto", "Internet"), groupNames());
        assertTrue(prefs.getLong("UltActualizacion", 0) > 0);
    }

    @Test
    public void serverDownKeepsTheStoredListsAndShowsTheFailure() throws Exception {
        prefs.edit().putLong("UltActualizacion", 1000L).apply();   // an update is due at start
        ActivitySplashScreen splash = (ActivitySplashScreen) AppHost.launch();
        String failed = app.getString(R.string.msjImposibleActualizar);
        // With no server, the splash screen's status line must show the update failure within 20
        // seconds before the main screen opens.
        assertTrue(AppHost.waitUntil(() -> failed.equals(splash.statusText.getText().toString()), 20000));
        ActivityPrincipal main = (ActivityPrincipal) AppHost.next(20000);
        // The pager gets its adapter once the lists are loaded; idling after that lets the pages
        // draw.
        AppHost.waitUntil(() -> main.pager.getAdapter() != null, 20000);
        AppHost.idle();

        updateFromDrawer(main);

        // The drawer update fails the same way and shows the same message as a toast.
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
        List<String> texts = AppHost.texts(main);
        assertTrue(texts.toString(), texts.contains("Rádio Antiga") && !texts.contains("Rádio Tejo"));
        // The failure leaves the stored lists on disk and the stored update time at 1000.
        assertEquals(1, FavoritesFileStore.loadDefaultStations(app).size());
        assertEquals(List.of("Antigo"), groupNames());
        assertEquals(1000L, prefs.getLong("UltActualizacion", 0));
    }

    @Test
    public void storedFormatRoundTripsAndAMissingOrBrokenFileIsEmpty() throws Exception {
        // With no favourites file the load gives an empty list.
        assertTrue(FavoritesFileStore.loadFavoriteStations(app).isEmpty());
        // A truncated XML file also loads as an empty list instead of throwing.
        Files.writeString(FavoritesFileStore.file(app, "favoritas.xml").toPath(), "<Emisoras><Emisora");
        assertTrue(FavoritesFileStore.loadFavoriteStations(app).isEmpty());

        // The name holds & and < so the round trip checks XML escaping.
        Station saved = station("x1", "Rádio & <Teste>");
        saved.category = "Rock";
        FavoritesFileStore.saveStations(app, stations(station("x0", "Primeira"), saved), "favoritas.xml");
        // The second entry is read, to check that order is kept.
        Station loaded = FavoritesFileStore.loadFavoriteStations(app).get(1);
        assertEquals(List.of("x1", "Rádio & <Teste>", "c", "w", "s", "l", "PT", "Porto", "Rock", "99.9"),
                List.of(loaded.id, loaded.name, loaded.comment, loaded.website, loaded.streamUrl, loaded.logoUrl,
                        loaded.country, loaded.city, loaded.category, loaded.frequency));
        // Saved with favorite false, the station loads with it set because it comes from the
        // favourites file.
        assertTrue(loaded.favorite);
        // The featured station from setUp was saved with an empty category and loads as
        // "Destaques".
        assertEquals("Destaques", FavoritesFileStore.loadDefaultStations(app).get(0).category);

        FavoritesFileStore.saveLocalStations(app, new ArrayList<>(List.of(group("Braga", station("b1", "Braga FM"), station("b2", "Minho")))));
        StationGroup back = FavoritesFileStore.loadStationGroups(app).get(0);
        // Each station in a group loads with the group's name as its category and favorite false,
        // whatever was saved.
        assertEquals(List.of("Braga", "label Braga", "b2", "Braga", "false"), List.of(back.name, back.label,
                back.stations.get(1).id, back.stations.get(1).category, String.valueOf(back.stations.get(1).favorite)));
        // Groups live in Emisoras/locales.xml under the files directory; once it is deleted,
        // loading gives an empty list.
        assertTrue(new File(app.getFilesDir(), "Emisoras/locales.xml").delete());
        assertTrue(FavoritesFileStore.loadStationGroups(app).isEmpty());
    }

    private ActivityPrincipal openMain() throws Exception {
        AppHost.launch();
        ActivityPrincipal main = (ActivityPrincipal) AppHost.next(20000);
        AppHost.waitUntil(() -> main.pager.getAdapter() != null, 20000);
        AppHost.idle();
        return main;
    }

    // The drawer's "update stations" entry: it runs once the drawer has closed
    private void updateFromDrawer(ActivityPrincipal main) {
        // Cleared so the wait below sees only the toast from this update.
        ShadowToast.reset();
        main.drawerLayout.openDrawer(main.drawerLayout.e(Gravity.START));
        AppHost.idle();
        main.botonActualizarEmisoras.performClick();
        // The task clears isUpdating after its last broadcast
        AppHost.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null && !FavoritesManager.isUpdating, 20000);
        // Runs what is still queued on the main looper before the caller reads the screen.
        AppHost.idle();
    }

    /**
     * Every field has a distinct value so the round trip can compare each one; category starts
     * empty so the load shows what the store puts there.
     */
    private static Station station(String id, String name) {
        Station station = new Station();
        station.id = id;
        station.name = name;
        station.comment = "c";
        station.website = "w";
        station.streamUrl = "s";
        station.logoUrl = "l";
        station.country = "PT";
        station.city = "Porto";
        station.category = "";
        station.frequency = "99.9";
        return station;
    }

    private static StationGroup group(String name, Station... stations) {
        StationGroup group = new StationGroup();
        group.name = name;
        // The label differs from the name, so the round trip shows that both are kept.
        group.label = "label " + name;
        group.stations.addAll(stations(stations));
        return group;
    }

    // The groups on the main screen's second page, as FavoritesManager keeps them
    private static List<String> groupNames() {
        List<String> names = new ArrayList<>();
        FavoritesManager.getInstance().groupedStations.forEach(item -> names.add(item.title));
        return names;
    }

    private static StationList stations(Station... stations) {
        StationList list = new StationList();
        list.addAll(List.of(stations));
        return list;
    }
}
