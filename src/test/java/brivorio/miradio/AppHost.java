package brivorio.miradio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import app.ads.AdSession;
import app.favorites.FavoritesManager;
import app.player.PlayerService;
import app.settings.AppSettings;
import brivorio.miradio.activities.ActivityPrincipal;
import brivorio.miradio.servicio.Reproductor_PT;
import images.ImageLoader;
import server.StationServer;
import app.listeners.PreferencesHelper;

/**
 * Plays the Android system's part for the app under Robolectric: a fresh process state, the
 * stand-in station server, the bound player service, activities started from the manifest's
 * launcher and the ones they start next.
 */
public final class AppHost {

    /**
     * The controller of the player service that createService built; it stays set across tests
     * until createService runs again.
     */
    public static ServiceController<Reproductor_PT> service;
    /** The activities alive, the top one last. */
    public static final List<ActivityController<? extends Activity>> activities = new ArrayList<>();

    /** The app keeps its process-wide state in static singletons; a new test is a new process. */
    public static void newProcess() {
        // The app builds these singletons lazily, so clearing them makes the next getInstance read
        // the current files and preferences; the flags are cleared too, so a test that ended
        // mid-update does not block the next.
        FavoritesManager.instance = null;
        FavoritesManager.isLocked = false;
        FavoritesManager.isUpdating = false;
        AppSettings.instance = null;
        AdSession.instance = null;
        g6.ir.instance = null;
        ImageLoader.instance = null;
        // The previous test's controllers are dropped, not destroyed.
        activities.clear();
    }

    public static void startServer() throws IOException {
        // Stopping first frees the port if a server from an earlier test is still running.
        StationServer.stop();
        StationServer.start(StationServer.DEFAULT_PORT);
    }

    /** Puts the sample station files where a previous update left them, so the app loads them locally. */
    public static void installStationFiles() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getFilesDir(), "Emisoras");
        dir.mkdirs();
        for (String name : new String[]{"destacadas.xml", "locales.xml"}) {
            Files.copy(StationServer.DATA_DIR.resolve(name), new File(dir, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // The last-update time is stamped as now, so the copied files count as a fresh update.
        PreferencesHelper.getPreferences(app).edit().putLong("UltActualizacion", System.currentTimeMillis()).apply();
    }

    /** Starts the app from its launcher with the sample stations stored, up to the main screen with its pages. */
    public static ActivityPrincipal openMain() throws Exception {
        installStationFiles();
        // The binder must be registered before launch, because the app's bindService calls would
        // otherwise get no binder.
        createService();
        launch();
        // The launcher starts the main screen; next returns null if nothing starts within 20 s.
        ActivityPrincipal main = (ActivityPrincipal) next(20000);
        waitUntil(() -> main.pager.getAdapter() != null, 20000);
        idle();
        return main;
    }

    /** Creates the player service and hands its binder to every bindService of the app. */
    public static PlayerService createService() {
        Application app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(Reproductor_PT.class).create();
        ComponentName name = new ComponentName(app, Reproductor_PT.class);
        // Every bind to this component gets the same binder, taken from one onBind call with an
        // empty Intent.
        shadowOf(app).setComponentNameAndServiceForBindService(name, service.get().onBind(new Intent()));
        return service.get();
    }

    /** Starts the activity that the manifest declares as the launcher. */
    public static Activity launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    public static Activity start(Intent intent) throws ClassNotFoundException {
        // The intent must name an explicit component, because the class is loaded from that name.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // A top activity that is already finishing is not paused here; step destroys it instead.
        if (!activities.isEmpty() && !activities.get(activities.size() - 1).get().isFinishing()) {
            activities.get(activities.size() - 1).pause().stop();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        activities.add(controller);
        controller.setup();
        // Idling runs the messages posted during creation before the activity is handed back.
        idle();
        return controller.get();
    }

    /** Waits (idling the main looper) for the next activity the app starts, and starts it. */
    public static Activity next(long timeoutMillis) throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        // The one-element array carries the intent out of the lambda. getNextStartedActivity
        // removes the intent from the queue, so each started intent is taken only once.
        waitUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, timeoutMillis);
        return next[0] == null ? null : start(next[0]);
    }

    public static void idle() {
        step(Duration.ZERO);
    }

    /** Runs the main looper for the given time, then destroys the activities that finished. */
    private static void step(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
        // Going backwards keeps the lower indices valid when an entry is removed.
        for (int i = activities.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = activities.get(i);
            if (controller.get().isFinishing()) {
                activities.remove(i);
                // i equal to the new size means the top one finished, so the one below resumes
                // before the finished one is destroyed. With three activities and the top
                // finishing, index 1 resumes; if a lower one finishes, nothing resumes.
                if (i == activities.size() && i > 0) {
                    activities.get(i - 1).start().resume();
                }
                controller.pause().stop().destroy();
            }
        }
    }

    /** Lets the clock run: main-looper time and a little real time for the app's worker threads. */
    public static void runFor(long millis) {
        // Time advances in 100 ms steps, so a call for 250 ms runs the looper for 300 ms, with 5
        // ms of real time per step.
        for (long t = 0; t < millis; t += 100) {
            step(Duration.ofMillis(100));
            pause(5);
        }
    }

    public static boolean waitUntil(BooleanSupplier condition, long timeoutMillis) {
        // The deadline is wall-clock time, while each pass advances the looper by 50 ms against 20
        // ms of sleep, so looper time runs ahead of the timeout.
        long end = System.currentTimeMillis() + timeoutMillis;
        // A condition that is already true returns at once, without advancing the looper.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // On timeout this returns false rather than throwing; callers have to assert the
                // result.
                return false;
            }
            step(Duration.ofMillis(50));
            pause(20);
        }
        return true;
    }

    /** The RecyclerView of one of the main screen's pages. */
    public static RecyclerView page(ActivityPrincipal main, int index) {
        // index is the pager's child index, and each child is expected to hold the RecyclerView as
        // its first child.
        return (RecyclerView) ((ViewGroup) main.pager.getChildAt(index)).getChildAt(0);
    }

    /** The text of the view with that id in each row of a list. */
    public static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        // Only rows that are laid out are children, not every adapter item.
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every row must contain a TextView with that id.
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** The texts shown on the screen, in view order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    public static void screenshot(Activity activity, String file) throws IOException {
        View root = activity.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so the activity must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // The interrupt flag is restored so that callers can still see it; the sleep ends
            // early.
            Thread.currentThread().interrupt();
        }
    }
}
