/*
 * Launches the app against the local station server and checks that the splash screen hands over
 * to the main screen, which lists station names from the server. A fresh process, the server and
 * the service are set up before the test, and the server is stopped after it so the next test can
 * start it again.
 */
package brivorio.miradio;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import brivorio.miradio.activities.ActivityPrincipal;
import brivorio.miradio.activities.ActivitySplashScreen;
import server.StationServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        AppHost.newProcess();
        AppHost.startServer();
        AppHost.createService();
    }

    @After
    public void tearDown() {
        StationServer.stop();
    }

    @Test
    public void launcherLoadsTheServedStationsAndOpensTheMainScreen() throws Exception {
        Activity splash = AppHost.launch();
        assertTrue(splash instanceof ActivitySplashScreen);

        // Waits up to 20 seconds for the activity the splash starts.
        Activity main = AppHost.next(20000);
        assertTrue(main instanceof ActivityPrincipal);
        // Runs the looper a further second so the pages fill with the loaded stations.
        AppHost.runFor(1000);

        List<String> texts = AppHost.texts(main);
        assertTrue(texts.toString(), texts.contains("Rádio Tejo"));
        assertTrue(texts.toString(), texts.contains("Desporto Total"));
    }
}
