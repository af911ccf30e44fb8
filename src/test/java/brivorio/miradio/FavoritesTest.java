/*
 * Drives the main screen's favourites through its views with Robolectric and checks two results
 * after each step: the favoritas.xml list read back through FavoritesFileStore, and the rows drawn
 * on the pager's pages. Each test first runs AppHost.newProcess, then open, which installs the
 * station files, can write a favourites list built from the featured stations, and starts
 * ActivityPrincipal. The click and touch helpers run the main looper with AppHost.idle afterwards,
 * so the asserts see rows that have already been rebound. Pages are addressed by index: 0 is
 * featured, 1 is grouped and 2 is favourites.
 */
package brivorio.miradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.favorites.FavoritesManager;
import app.player.PlayerService;
import brivorio.miradio.activities.ActivityPrincipal;
import brivorio.miradiopt.R;
import model.Station;
import model.StationList;
import storage.FavoritesFileStore;
import app.listeners.PreferencesHelper;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    /**
     * Application context shared by the file store reads and the preference lookups below.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private FavoritesManager manager;

    @Before
    public void setUp() {
        AppHost.newProcess();
        manager = FavoritesManager.getInstance();
    }

    @Test
    public void starAndUnstarFromTheRowsSavesTheFileAndShowsTheSortEntryFromTwo() throws Exception {
        ActivityPrincipal main = open("d05");
        // With a single stored favourite the sort entry is GONE. The first star below brings the
        // count to two and shows it, and the removal after that hides it again.
        assertEquals(View.GONE, main.botonOrdenarFavoritos.getVisibility());

        click(star(AppHost.page(main, 0), 1));      // Onda Atlântica, featured page
        // A new favourite is appended after the ones already saved, so d02 follows d05 in the
        // file.
        assertEquals(Arrays.asList("d05", "d02"), savedIds());
        // The favourites page lists the rows in saved order, so the names follow the ids d05 and
        // d02.
        assertEquals(Arrays.asList("Desporto Total", "Onda Atlântica"), names(AppHost.page(main, 2)));
        assertTrue(isOn(star(AppHost.page(main, 0), 1)));
        assertEquals(View.VISIBLE, main.botonOrdenarFavoritos.getVisibility());

        // After the first star, row 1 of the favourites page is Onda Atlântica, so this click
        // removes the same station from the other page.
        click(star(AppHost.page(main, 2), 1));      // removed from the favourites page
        assertEquals(Arrays.asList("d05"), savedIds());
        assertEquals(Arrays.asList("Desporto Total"), names(AppHost.page(main, 2)));
        // Unstarring on one page also turns off the star on the featured page's row.
        assertFalse(isOn(star(AppHost.page(main, 0), 1)));
        assertEquals(View.GONE, main.botonOrdenarFavoritos.getVisibility());

        click(AppHost.page(main, 1).getChildAt(0)); // expands Lisboa; its first station is Tejo FM
        // Row 0 is now the expanded Lisboa header, so row 1 is its first station, saved as l01.
        click(star(AppHost.page(main, 1), 1));      // the grouped page's star toggles too
        assertEquals(Arrays.asList("d05", "l01"), savedIds());
        assertTrue(isOn(star(AppHost.page(main, 1), 1)));
    }

    @Test
    public void toolbarAndTrackInfoStarsToggleThePlayingStation() throws Exception {
        ActivityPrincipal main = open("d05");
        Station onda = manager.defaultStations.getStation("d02");
        // ShadowMediaPlayer can prepare a data source only once media info is registered for it.
        // Here the duration is 36000000 ms and the preparation delay is 100 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(onda.streamUrl), new ShadowMediaPlayer.MediaInfo(36000000, 100));
        // Clicking the row itself, rather than its star, starts playing d02.
        click(AppHost.page(main, 0).getChildAt(1));
        assertTrue(AppHost.waitUntil(() -> main.player.playbackState.equals(PlayerService.REPRODUCIENDO), 5000));
        // The playing station is not yet a favourite, so the toolbar star shows its off drawable.
        assertEquals(R.drawable.toolbar_boton_estados_boton_favorito_off, background(main.botonContenedorFavoritos));

        click(main.botonContenedorFavoritos);
        assertEquals(Arrays.asList("d05", "d02"), savedIds());
        assertEquals(R.drawable.toolbar_boton_estados_boton_favorito, background(main.botonContenedorFavoritos));
        // The toolbar star also updates the featured row of the same station.
        assertTrue(isOn(star(AppHost.page(main, 0), 1)));

        click(main.txtMensaje);             // the track-info dialog
        ImageView dialogStar = main.dialogoTrackInfo.s.findViewById(R.id.imgTrackInfoFavorita);
        assertTrue(isOn(dialogStar));
        click(dialogStar);
        assertEquals(Arrays.asList("d05"), savedIds());
        assertFalse(isOn(dialogStar));
        // Unstarring from the dialog puts the toolbar star back to off as well.
        assertEquals(R.drawable.toolbar_boton_estados_boton_favorito_off, background(main.botonContenedorFavoritos));

        // After a reload the new copies are marked again from the service's station (markSelected / markPlaying)
        manager.startLoading(app);
        assertTrue(AppHost.waitUntil(() -> manager.loadFuture.isDone(), 10000));
        AppHost.idle();
        Station reloaded = manager.defaultStations.getStation("d02");
        // The reload builds a new Station object for d02, so the flags must be set again on the
        // new copy, not carried over on the old one.
        assertTrue(reloaded != onda && reloaded.selected && reloaded.playing);
        // The equalizer on the playing row shows the playing mark after the reload.
        assertEquals(View.VISIBLE, AppHost.page(main, 0).getChildAt(1).findViewById(R.id.img_equalizer).getVisibility());
    }

    @Test
    public void draggingTheHandleReordersAndSaves() throws Exception {
        // Three favourites are stored in the order d05, d01, d03.
        ActivityPrincipal main = open("d05", "d01", "d03");
        // Switches to the favourites page so that its rows are laid out before their positions are
        // measured.
        main.pager.setCurrentItem(2);
        AppHost.idle();
        RecyclerView list = AppHost.page(main, 2);
        // The handle's centre and the third row's centre are measured in the list's own
        // coordinates, which is what dispatchTouchEvent on the list expects.
        float[] handle = centre(list.getChildAt(0).findViewById(R.id.ic_drag_fila), list);
        float[] target = centre(list.getChildAt(2), list);
        touch(list, MotionEvent.ACTION_DOWN, handle[0], handle[1]);
        // One intermediate move of 60 px comes between DOWN and the move onto the target, so the
        // drag does not jump straight from the press to the target.
        touch(list, MotionEvent.ACTION_MOVE, handle[0], handle[1] + 60);
        touch(list, MotionEvent.ACTION_MOVE, target[0], target[1]);
        touch(list, MotionEvent.ACTION_UP, target[0], target[1]);
        AppHost.idle();

        // Dropping the first row on the third gives d01, d03, d05, and the order is saved at once.
        assertEquals(Arrays.asList("d01", "d03", "d05"), savedIds());
        assertEquals(Arrays.asList("Rádio Tejo", "Clássica Serena", "Desporto Total"), names(AppHost.page(main, 2)));
    }

    @Test
    public void sortFromTheDrawerOpensTheFavouritesAndSortsByName() throws Exception {
        ActivityPrincipal main = open("d05", "d01", "d03");
        main.drawerLayout.openDrawer(main.drawerLayout.e(Gravity.START));
        AppHost.idle();
        // Page 2 is the sorted target. The asserts check that the pager moved there and that the
        // pending flag was cleared once the sort ran.
        click(main.botonOrdenarFavoritos);  // entry 5: from page 0 it goes through ordenarFavoritosPendiente

        assertEquals(2, main.pager.getCurrentItem());
        assertFalse(main.ordenarFavoritosPendiente);
        // Sorting by name gives Clássica Serena (d03), Desporto Total (d05) and Rádio Tejo (d01).
        assertEquals(Arrays.asList("d03", "d05", "d01"), savedIds());
        assertEquals(Arrays.asList("Clássica Serena", "Desporto Total", "Rádio Tejo"), names(AppHost.page(main, 2)));
    }

    @Test
    public void starWithNoFavouritesStaysPendingUntilTheNextLoad() throws Exception {
        // No favourites file is written, so the manager starts with no favourites.
        ActivityPrincipal main = open();
        click(star(AppHost.page(main, 0), 1));
        // Before the next load the star changes neither the in-memory list nor the file.
        assertTrue(manager.favorites.isEmpty());
        assertTrue(savedIds().isEmpty());

        manager.startLoading(app);
        assertTrue(AppHost.waitUntil(() -> manager.loadFuture.isDone(), 10000));
        AppHost.idle();
        // The load applies the pending star, so d02 becomes the only saved favourite.
        assertEquals(Arrays.asList("d02"), savedIds());
        assertEquals(Arrays.asList("Onda Atlântica"), names(AppHost.page(main, 2)));
        assertTrue(isOn(star(AppHost.page(main, 0), 1)));
        // The key is read with a default of true, so this passes only when PendienteFavorito is
        // stored as false once the load has consumed the pending star.
        assertFalse(PreferencesHelper.getPreferences(app).getBoolean("PendienteFavorito", true));
    }

    /** Stores the given featured stations as favoritas.xml, then opens the main screen. */
    private ActivityPrincipal open(String... favouriteIds) throws Exception {
        AppHost.installStationFiles();
        // With no ids no file is written here, which
        // starWithNoFavouritesStaysPendingUntilTheNextLoad relies on for its empty start.
        if (favouriteIds.length > 0) {
            StationList featured = FavoritesFileStore.loadDefaultStations(app);
            StationList favourites = new StationList();
            for (String id : favouriteIds) {
                // Each id must exist among the featured stations, since the Station objects come
                // from that list.
                favourites.add(featured.getStation(id));
            }
            FavoritesFileStore.saveStations(app, favourites, "favoritas.xml");
        }
        return AppHost.openMain();
    }

    /**
     * Reads the file on every call, so the asserts check what was saved and not the manager's
     * memory.
     */
    private List<String> savedIds() {
        List<String> ids = new ArrayList<>();
        for (Station station : FavoritesFileStore.loadFavoriteStations(app)) {
            ids.add(station.id);
        }
        return ids;
    }

    private static ImageView star(RecyclerView list, int row) {
        return list.getChildAt(row).findViewById(R.id.imgfavorito_filaemisora);
    }

    private static boolean isOn(ImageView star) {
        // A star counts as on when its drawable was created from the filled favourite resource, as
        // the Robolectric shadow records.
        return shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.ic_vector_card_favorito;
    }

    private static int background(View view) {
        // Returns the resource id the view's background drawable was inflated from, for comparison
        // with the toolbar state drawables.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private static List<String> names(RecyclerView list) {
        return AppHost.texts(list, R.id.txtnombre_filaemisora);
    }

    private static void click(View view) {
        view.performClick();
        AppHost.idle();
    }

    private static float[] centre(View view, View parent) {
        int[] at = new int[2];
        int[] origin = new int[2];
        view.getLocationInWindow(at);
        parent.getLocationInWindow(origin);
        // Both locations are in window coordinates, so their difference plus half the size gives
        // the centre inside the parent. For example, a view at y 300 inside a parent at y 100 with
        // height 80 gives y 200 + 40 = 240.
        return new float[]{at[0] - origin[0] + view.getWidth() / 2f, at[1] - origin[1] + view.getHeight() / 2f};
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The down time and event time are the same and the meta state is 0. The event is recycled
        // after dispatch because obtain takes it from a shared pool.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
