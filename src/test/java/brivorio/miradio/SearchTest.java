/*
 * Robolectric tests for the station search screen and the alarm station picker, both reached from
 * icons on the main screen. setUp writes one favourite to the favourites file before the main
 * screen opens. Queries are typed into the SearchView, and type then polls until the list shows
 * the expected number of rows, because filtering finishes on a worker thread. Results are checked
 * by row names, by the empty-results panel, by the player service and by the stored alarm station.
 */
package brivorio.miradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import androidx.recyclerview.widget.RecyclerView;
import app.favorites.StationFilter;
import app.favorites.FavoritesManager;
import app.player.PlayerService;
import app.settings.AppSettings;
import model.StationList;
import storage.FavoritesFileStore;
import brivorio.miradio.activities.ActivityBuscador;
import brivorio.miradio.activities.ActivityBuscadorDespertador;
import brivorio.miradio.activities.ActivityDespertador;
import brivorio.miradio.activities.ActivityPrincipal;
import brivorio.miradiopt.R;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private Application app;
    private ActivityPrincipal main;

    @Before
    public void setUp() throws Exception {
        AppHost.newProcess();
        app = RuntimeEnvironment.getApplication();
        // One stored favourite: Fado Vivo
        File favourites = FavoritesFileStore.file(app, "favoritas.xml");
        favourites.getParentFile().mkdirs();
        // A single Emisora element with a local stream address; its name is not among the search
        // screen's tejo, classica or douro matches.
        Files.writeString(favourites.toPath(), "<Emisoras><Emisora id=\"d04\" name=\"Fado Vivo\" comment=\"O melhor do fado\""
                + " streamUrl=\"http://127.0.0.1:8731/streams/d04.mp3\"/></Emisoras>");
        main = AppHost.openMain();
    }

    @Test
    public void queryFiltersStationsIgnoringAccentsAndCase() throws Exception {
        ActivityBuscador search = openSearch();
        // With no query, the search screen lists 12 stations.
        assertEquals(12, search.adapter.getItemCount());
        // The filter's worker step leaves the list shown to the publish step on the main thread
        StationList shown = search.adapter.filteredStations;
        // A fresh filter's worker step is run directly; the adapter must still hold the same list
        // object afterwards.
        new StationFilter(search.adapter).performFiltering("tejo");
        assertSame(shown, search.adapter.filteredStations);

        // The uppercase query matches two names, so case is ignored.
        type(search, "TEJO", 2);
        assertEquals(List.of("Rádio Tejo", "Tejo FM"), names(search.recyclerView));
        assertEquals(View.GONE, search.emptyResultsLayout.getVisibility());

        // The unaccented query matches "Clássica Serena".
        type(search, "classica", 1);
        assertEquals(List.of("Clássica Serena"), names(search.recyclerView));

        search.onBackPressed();
        AppHost.idle();
        assertTrue(search.isDestroyed());
    }

    @Test
    public void queryWithoutMatchesShowsThePanelWhoseButtonRequestsAStation() throws Exception {
        ActivityBuscador search = openSearch();
        // With zero matching rows, the empty-results panel is shown.
        type(search, "zzzz", 0);
        assertEquals(View.VISIBLE, search.emptyResultsLayout.getVisibility());

        // The request button starts a mailto SENDTO intent whose subject is the station-request
        // text.
        search.requestStationButton.performClick();
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals(app.getString(R.string.SubjectSolicitarEmisora_PT), mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // Clearing the query brings back all 12 rows and hides the panel.
        type(search, "", 12);
        assertEquals(View.GONE, search.emptyResultsLayout.getVisibility());
    }

    @Test
    public void choosingAResultPlaysItSelectsItAndClosesTheScreen() throws Exception {
        // Registers the stream with ShadowMediaPlayer, giving a 36000000 ms duration and a 100 ms
        // preparation delay, so the player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:8731/streams/l01.mp3"),
                new ShadowMediaPlayer.MediaInfo(36000000, 100));
        List<String> selected = new ArrayList<>();
        // Records the String_Extra of each station-selection broadcast, to check that exactly one
        // is sent for l01.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                selected.add(intent.getStringExtra("String_Extra"));
            }
        }, new IntentFilter("Activity.Seleccionar.Emisora"), Context.RECEIVER_NOT_EXPORTED);
        ActivityBuscador search = openSearch();
        type(search, "tejo fm", 1);

        search.recyclerView.getChildAt(0).performClick();
        // Gives the player 1000 ms to finish preparing and start playing.
        AppHost.runFor(1000);

        PlayerService player = AppHost.service.get();
        assertEquals("l01", player.currentStation.id);
        assertEquals(PlayerService.REPRODUCIENDO, player.playbackState);
        assertEquals(List.of("l01"), selected);
        assertTrue(search.isDestroyed());
        assertSame(main, AppHost.activities.get(AppHost.activities.size() - 1).get());
    }

    @Test
    public void alarmStationPickListsFavouritesFirstAndStoresTheChoice() throws Exception {
        main.icoDespertadorToolbar.performClick();
        ActivityDespertador alarm = (ActivityDespertador) AppHost.next(5000);
        ActivityBuscadorDespertador pick = openAlarmPick(alarm);
        // The favourite comes before the other stations.
        assertEquals(List.of("Fado Vivo", "Rádio Tejo"), names(pick.recyclerView).subList(0, 2));
        // The txt_donde labels name each row's source.
        assertEquals(List.of("Favoritas", "Destaques"), AppHost.texts(pick.recyclerView, R.id.txt_donde).subList(0, 2));
        assertEquals("Destaques", FavoritesManager.getInstance().favorites.get(0).category);
        // The picker shows one row more than the 12 of the search screen.
        assertEquals(13, pick.recyclerView.getChildCount());
        // Leaving without a choice stores no alarm station.
        pick.backButton.performClick();
        AppHost.idle();
        assertTrue(pick.isDestroyed());
        assertNull(AppSettings.getInstance().getAlarmStation(app));

        pick = openAlarmPick(alarm);
        type(pick, "douro", 1);
        pick.recyclerView.getChildAt(0).performClick();
        AppHost.idle();

        assertTrue(pick.isDestroyed());
        // Clearing the singleton field means the check reads through a new AppSettings instance,
        // not the one the picker just used.
        AppSettings.instance = null;
        assertEquals("p01", AppSettings.getInstance().getAlarmStation(app).id);
        // The alarm screen's label shows the station picked.
        assertEquals("Douro Sonoro", ((TextView) alarm.findViewById(R.id.txtnombre_emisoraseleccionada)).getText().toString());
    }

    private ActivityBuscador openSearch() throws Exception {
        main.icoBusqueda.performClick();
        return (ActivityBuscador) AppHost.next(5000);
    }

    private static ActivityBuscadorDespertador openAlarmPick(ActivityDespertador alarm) throws Exception {
        alarm.findViewById(R.id.btnEmisora).performClick();
        return (ActivityBuscadorDespertador) AppHost.next(5000);
    }

    /** Types the query and waits for the filter's worker thread and the rows it publishes. */
    private static void type(Activity screen, String query, int expected) {
        ((SearchView) screen.findViewById(R.id.search_view)).setQuery(query, false);
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // Polls for up to 5000 ms, using the query as the failure message.
        assertTrue(query, AppHost.waitUntil(() -> list.getChildCount() == expected, 5000));
    }

    private static List<String> names(RecyclerView list) {
        // Reads the txt_nombre text of each attached row.
        return AppHost.texts(list, R.id.txt_nombre);
    }
}
