/*
 * Tests ActivityPrincipal's three pager pages with Robolectric: their tabs, the expandable groups
 * on page 1, the swipe between pages, the grid and list toggle, and station selection by direct
 * call or by broadcast. Every test starts from a fresh process with the sample station files
 * installed and the stations of group 1 (Porto: p01 and p02) saved as favourites, so page 2 opens
 * with two rows. Rows are read back from their station-name or group-title text views. assertShown
 * checks the pager, the selected tab and SesionApp's stored page together.
 */
package brivorio.miradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import brivorio.miradio.activities.ActivityPrincipal;
import brivorio.miradio.global.SesionApp;
import brivorio.miradiopt.R;
import storage.FavoritesFileStore;
import app.listeners.PreferencesHelper;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private Application app;

    /** Sample stations stored, with the Porto stations (p01, p02) as the favourites. */
    @Before
    public void setUp() throws Exception {
        AppHost.newProcess();
        app = RuntimeEnvironment.getApplication();
        AppHost.installStationFiles();
        // Group 1 of the stored groups is Porto, and its stations become favoritas.xml.
        FavoritesFileStore.saveStations(app, FavoritesFileStore.loadStationGroups(app).get(1).stations, "favoritas.xml");
    }

    @Test
    public void pagesTabsGroupsAndSwipeKeepThePage() throws Exception {
        // The cache file is named by the hex String hashCode of the logo address and placed under
        // Imagenes in the files directory. Writing an 8×8 PNG there lets row 0 load its logo from
        // the cache.
        File logoCache = new File(app.getFilesDir(), "Imagenes/" + Integer.toHexString("http://127.0.0.1:8731/logos/d01.png".hashCode()));
        logoCache.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(logoCache)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ActivityPrincipal main = AppHost.openMain();

        assertEquals(Arrays.asList("Rádio Tejo", "Onda Atlântica", "Clássica Serena", "Fado Vivo", "Desporto Total"), names(AppHost.page(main, 0)));
        // The grouped page starts with every group collapsed, showing only their headers.
        assertEquals(Arrays.asList("Lisboa", "Porto", "Internet"), names(AppHost.page(main, 1)));
        // The favourites page shows the two Porto stations that setUp saved.
        assertEquals(Arrays.asList("Douro Sonoro", "Ribeira FM"), names(AppHost.page(main, 2)));
        assertEquals("Destaques Locais Favoritas", main.tabLayout.getTabAt(0).getText() + " "
                + main.tabLayout.getTabAt(1).getText() + " " + main.tabLayout.getTabAt(2).getText());
        // A logo found in the image cache shows; one that cannot load keeps the placeholder
        assertTrue(AppHost.waitUntil(() -> logo(AppHost.page(main, 0), 0).getDrawable() instanceof BitmapDrawable, 5000));
        assertTrue(logo(AppHost.page(main, 0), 1).getDrawable() instanceof GradientDrawable);

        main.tabLayout.getChildAt(1).performClick();
        AppHost.idle();
        assertShown(main, 1);
        // Expanding Lisboa inserts its three stations right after its header.
        AppHost.page(main, 1).getChildAt(0).performClick();
        AppHost.idle();
        assertEquals(Arrays.asList("Lisboa", "Tejo FM", "Alfama Rádio", "Rádio Oriente", "Porto", "Internet"), names(AppHost.page(main, 1)));
        // Opening Porto closes Lisboa; a second tap closes Porto
        AppHost.page(main, 1).getChildAt(4).performClick();
        AppHost.idle();
        assertEquals(Arrays.asList("Lisboa", "Porto", "Douro Sonoro", "Ribeira FM", "Internet"), names(AppHost.page(main, 1)));
        // With Porto expanded, row 1 is Porto's header, so this second tap closes it.
        AppHost.page(main, 1).getChildAt(1).performClick();
        AppHost.idle();
        assertEquals(Arrays.asList("Lisboa", "Porto", "Internet"), names(AppHost.page(main, 1)));

        // A drag from x 300 to x 50 moves on to the next page, and the reverse drag comes back.
        swipe(main, 300, 50);
        assertShown(main, 2);
        swipe(main, 50, 300);
        assertShown(main, 1);

        // A new activity (as after a theme change) opens on the page kept in SesionApp
        AppHost.activities.get(AppHost.activities.size() - 1).recreate();
        AppHost.idle();
        assertShown((ActivityPrincipal) AppHost.activities.get(AppHost.activities.size() - 1).get(), 1);
    }

    @Test
    public void gridToggleSwitchesEveryPageAndStartsOnFavourites() throws Exception {
        // The setting is read when the process starts
        PreferencesHelper.getPreferences(app).edit().putBoolean("PestanaInicio", true).apply();
        // onCreate runs again after the preference is written, since the value is read only there.
        // The screen then opens on page 2.
        app.onCreate();
        ActivityPrincipal main = AppHost.openMain();
        assertShown(main, 2);

        main.icoModoVista.performClick();
        AppHost.idle();
        assertShown(main, 2);
        for (int i = 0; i < 3; i++) {
            RecyclerView page = AppHost.page(main, i);
            // In grid mode each page's first two rows share a top edge, and the second starts to
            // the right of the left edge.
            assertTrue(page.getChildAt(0).getTop() == page.getChildAt(1).getTop() && page.getChildAt(1).getLeft() > 0);
        }

        main.icoModoVista.performClick();
        AppHost.idle();
        assertShown(main, 2);
        for (int i = 0; i < 3; i++) {
            RecyclerView page = AppHost.page(main, i);
            // Back in list mode, the second row sits below the first.
            assertTrue(page.getChildAt(1).getTop() > page.getChildAt(0).getTop());
        }
        // Read with a default of true, so this passes only when InterfazModoGrid is stored as
        // false after the two toggles.
        assertFalse(PreferencesHelper.getPreferences(app).getBoolean("InterfazModoGrid", true));
    }

    @Test
    public void selectStationOpensItsPageAndGroupAndScrollsToIt() throws Exception {
        ActivityPrincipal main = AppHost.openMain();

        // p02 is in Porto, so the grouped page opens, Porto expands, and its second station
        // Ribeira FM ends up at row 3.
        main.selectStation("p02", false);
        AppHost.idle();
        assertShown(main, 1);
        assertEquals(Arrays.asList("Lisboa", "Porto", "Douro Sonoro", "Ribeira FM", "Internet"), names(AppHost.page(main, 1)));
        assertScrolledTo(AppHost.page(main, 1), 3);

        // The search screen's broadcast: Porto closes, Lisboa opens
        main.sendBroadcast(new Intent("Activity.Seleccionar.Emisora").setPackage(app.getPackageName())
                .putExtra("App_Flavor", "miRadio_PT").putExtra("String_Extra", "l03"));
        AppHost.idle();
        assertEquals(Arrays.asList("Lisboa", "Tejo FM", "Alfama Rádio", "Rádio Oriente", "Porto", "Internet"), names(AppHost.page(main, 1)));
        // l03 is Lisboa's third station, Rádio Oriente, which is row 3 once Lisboa is open.
        assertScrolledTo(AppHost.page(main, 1), 3);
        // Selecting a station leaves the app bar expanded, and the broadcast below collapses it.
        assertTrue(main.appBarLayout.expanded);

        main.sendBroadcast(new Intent("Activity.Colapsar.ToolBar.Superior").setPackage(app.getPackageName())
                .putExtra("App_Flavor", "miRadio_PT"));
        AppHost.idle();
        assertFalse(main.appBarLayout.expanded);

        // Asked to open it, a favourite is shown on the favourites page
        main.selectStation("p02", true);
        AppHost.idle();
        assertShown(main, 2);
    }

    private static List<String> names(RecyclerView page) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < page.getChildCount(); i++) {
            View row = page.getChildAt(i);
            TextView name = row.findViewById(R.id.txtnombre_filaemisora);
            // Station rows carry txtnombre_filaemisora and group headers do not, so the header
            // title is read when the name view is missing.
            names.add((name != null ? name : (TextView) row.findViewById(R.id.txttitulo_filagrupo)).getText().toString());
        }
        return names;
    }

    private static ImageView logo(RecyclerView page, int row) {
        return page.getChildAt(row).findViewById(R.id.imgemisora_filaemisora);
    }

    /** The page is the one shown, its tab selected, and SesionApp keeps it. */
    private static void assertShown(ActivityPrincipal main, int index) {
        assertEquals(index, main.pager.getCurrentItem());
        // The page's view among the pager's children must also be visible, not merely selected.
        assertEquals(View.VISIBLE, main.pager.getChildAt(index).getVisibility());
        assertEquals(index, main.tabLayout.getSelectedTabPosition());
        // SesionApp keeps the page so that a new activity can open on it.
        assertEquals(index, ((SesionApp) main.getApplication()).getPaginaSeleccionada());
    }

    /** The list has scrolled and the row lies inside its visible window. */
    private static void assertScrolledTo(RecyclerView page, int row) {
        // The row's top is taken relative to the current scroll. For example, scrollY 120 and a
        // row top of 400 give 280, and with a row height of 80 and a page height of 600 the row
        // ends at 360, inside the window.
        int top = page.getChildAt(row).getTop() - page.getScrollY();
        assertTrue(page.getScrollY() + " " + top + " " + page.getHeight(),
                page.getScrollY() > 0 && top >= 0 && top + page.getChildAt(row).getHeight() <= page.getHeight());
    }

    /** A horizontal swipe over the shown page's list. */
    private static void swipe(ActivityPrincipal main, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        // DOWN, MOVE and UP are sent 10 ms apart at a fixed y of 100, with the move halfway
        // between the two x positions.
        main.pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        main.pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
        main.pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, toX, 100, 0));
        AppHost.idle();
    }
}
