package brivorio.miradio;

import android.app.Activity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.StationServer;

/**
 * Starts the app as a user would (README: mvn -q test -Dtest=Start): the stand-in station server
 * runs, the launcher activity opens, and every activity started next is followed. For each screen
 * it prints the activity and the texts shown, and saves a screenshot under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void run() throws Exception {
        AppHost.newProcess();
        AppHost.startServer();
        AppHost.createService();
        try {
            Activity last = null;
            // Each screen is followed until no further activity starts within 10 s.
            for (Activity activity = AppHost.launch(); activity != null; activity = AppHost.next(10000)) {
                show(activity, "opened");
                last = activity;
            }
            // The final screen again, after the 10 s its loading had while no other activity
            // started.
            show(last, "after loading");
        } finally {
            // The server is stopped even when a screen fails.
            StationServer.stop();
        }
    }

    private static void show(Activity activity, String when) throws Exception {
        // Spaces become dashes: "after loading" gives screen-ActivityPrincipal-after-loading.png.
        File shot = new File("target", "screen-" + activity.getClass().getSimpleName() + "-" + when.replace(' ', '-') + ".png");
        AppHost.screenshot(activity, shot.getPath());
        System.out.println("== " + activity.getClass().getName() + ", " + when + " (screenshot: " + shot + ")");
        System.out.println(String.join("\n", AppHost.texts(activity)));
    }
}
