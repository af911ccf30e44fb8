/*
 * Tests several library pieces one by one by building them directly: a session event store kept in
 * a temporary folder, a service client answering from a tracker, binder wrapping, two factories, a
 * fling scroller, a shadow renderer's colours, and a settings switch whose thumb slides. Only the
 * last test opens a screen, starting the service and ActivityConfiguracion through AppHost. Each
 * test begins with AppHost.newProcess, and the TemporaryFolder rule gives the event store its own
 * root directory.
 */
package brivorio.miradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;

import app.crashlytics.events.FileStore;
import app.crashlytics.events.SessionEventStore;
import app.factory.ComponentFactory;
import app.paint.shadow.ShadowRenderer;
import app.provider.ProviderFactory;
import app.remote.ServiceClient;
import app.scroll.FlingScroller;
import app.wrapper.ObjectWrapper;
import app.wrapper.ObjectWrapperProxy;
import brivorio.miradio.activities.ActivityConfiguracion;
import com.kyleduo.switchbutton.SwitchButton;
import config.CrashlyticsSettings;
import report.SessionEventPayload.Session.Event;

@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() {
        AppHost.newProcess();
    }

    @Test
    public void eventStoreKeepsTheNewestNonFatalEventsAndListsNewestFirst() throws Exception {
        FileStore files = new FileStore(tmp.getRoot());
        // The settings are built with 2, which the listing below bears out as the number of
        // non-fatal events kept per session.
        CrashlyticsSettings settings = new CrashlyticsSettings(2);
        SessionEventStore store = new SessionEventStore(files, settings);
        for (int i = 0; i < 4; i++) {
            // Event 1 is passed as fatal. Of the non-fatal events 0, 2 and 3 only the newest two
            // are kept, and the fatal one stays with a trailing underscore in its file name.
            store.persistEvent(new Event(100 + i, "error", "log" + i), "s1", i == 1);
        }
        assertEquals("[event0000000001_, event0000000002, event0000000003]",
                new TreeSet<>(Arrays.asList(files.getSessionDir("s1").list())).toString());
        // Each event file holds the event as JSON with its timestamp, type and log.
        assertEquals("{\"timestamp\":103,\"type\":\"error\",\"log\":\"log3\"}",
                SessionEventStore.readFile(files.getEventFile("s1", "event0000000003")));

        // With maxEvents at 0 the session directory for s2 is still created, since list() returns
        // an empty array and not null, but no event file is written.
        settings.getSettings().eventSettings.maxEvents = 0;
        store.persistEvent(new Event(200, "error", "x"), "s2", false);
        assertEquals(0, files.getSessionDir("s2").list().length);

        // One file in the crashes directory and one in the old directory, so the listings below
        // can tell the three places apart.
        new File(files.crashesDir, "s3").createNewFile();
        new File(files.oldDir, "s9").createNewFile();
        // Session ids come newest first, s2 before s1, and the crashes and old entries are left
        // out.
        assertEquals("[s2, s1]", store.listSessionIds().toString());
        List<File> all = store.listSessionFiles();
        // The full listing puts the crashes entry first, then the sessions newest first, then the
        // old entry.
        assertEquals("[s3, s2, s1, s9]", names(all));
        // Deletes the first and last entries, s3 and s9, leaving only the two session directories.
        store.deleteFiles(Arrays.asList(all.get(0), all.get(3)));
        assertEquals("[s2, s1]", names(store.listSessionFiles()));
    }

    @Test
    public void serviceClientAnswersFromTheTrackerAndTimesOutWhileItsExecutorIsBusy() throws Exception {
        l6.AnalyticsTracker tracker = new l6.AnalyticsTracker();
        ServiceClient client = new ServiceClient(tracker);
        assertEquals("idle", client.getStatus());
        // After a, b and c are selected and c is deleted, the title is the newest remaining item,
        // b, and the subtitle the one before it, a.
        client.selectItem("a");
        client.selectItem("b");
        client.selectItem("c");
        client.deleteItem("c");
        assertEquals("b", client.getTitle());
        assertEquals("a", client.getSubtitle());
        assertEquals("active", client.getStatus());
        assertEquals(tracker.instanceId, client.getQueueId());

        Bundle extras = new Bundle();
        extras.putString("screen", "main");
        client.sendExtras(extras);
        client.sendCustomAction("app", "custom", null);
        // This status read sits between the two actions and adds no entry to tracker.events.
        client.getStatus();
        client.sendAction("app", "play", new Bundle());
        // Only the custom and play actions are recorded. The custom one shows its null extras, and
        // play shows the extras stored by sendExtras rather than the empty Bundle passed with it.
        assertEquals(Arrays.asList("custom null", "play Bundle[{screen=main}]"), tracker.events);

        CountDownLatch release = new CountDownLatch(1);
        // Fills the tracker's executor with a task that waits on the latch for up to 10 seconds.
        // While it waits, the client's queries return null instead of an answer.
        tracker.executor.execute(new FutureTask<>(() -> release.await(10, TimeUnit.SECONDS)));
        assertNull(client.getQueueId());
        assertNull(client.getTitle());
        release.countDown();
        // Once the latch is released, the executor is free and the client answers again.
        assertEquals("b", client.getTitle());
    }

    @Test
    public void asInterfaceGivesTheLocalObjectOrAProxyForARemoteBinder() {
        e6.b_2<String> local = new e6.b_2<>("ad");
        // An object that is already local comes back as the same instance.
        assertSame(local, ObjectWrapper.Stub.asInterface(local));
        Binder remote = new Binder();
        ObjectWrapper proxy = ObjectWrapper.Stub.asInterface(remote);
        assertTrue(proxy instanceof ObjectWrapperProxy);
        // A plain Binder is wrapped in a proxy whose asBinder returns that same binder. A null
        // binder gives null.
        assertSame(remote, proxy.asBinder());
        assertNull(ObjectWrapper.Stub.asInterface(null));
    }

    @Test
    public void factoriesHandOutTheirHandlerAndTheRegisteredComponents() {
        ProviderFactory factory = new ProviderFactory();
        assertTrue(factory.getHandler() instanceof ia.DefaultHandler);
        // The handler is created once and then returned on every call.
        assertSame(factory.getHandler(), factory.getHandler());
        // The handler returns the value it is given.
        assertEquals("v", factory.getHandler().handle("v"));

        // The static instance is cleared before the two create calls, and their providers then
        // share one defaults object.
        i9.DefaultProvider.instance = null;
        h8.ComponentRegistry registry = new h8.ComponentRegistry(
                new i9.Marker("radio", "1.0"), "not a marker", new i9.Marker("ads", "2"));
        i9.CompositeProvider first = (i9.CompositeProvider) ComponentFactory.INSTANCE.create(registry);
        i9.CompositeProvider second = (i9.CompositeProvider) ComponentFactory.INSTANCE.create(new h8.ComponentRegistry());
        assertSame(first.defaults, second.defaults);
        first.defaults.markers.add(new i9.Marker("kotlin", "1.9"));
        // get joins the provider's own markers and then the defaults' markers as name/version
        // pairs separated by spaces. The marker added through first.defaults also appears in
        // second, which shares it.
        assertEquals("radio/1.0 ads/2 kotlin/1.9", first.get());
        assertEquals("kotlin/1.9", second.get());
    }

    @Test
    public void flingTravelsAndLastsAsTheSplineModelSaysWithinItsBounds() {
        FlingScroller scroller = new FlingScroller(RuntimeEnvironment.getApplication(), null, false);
        // The comment's example: |v| * 0.35 = friction * coefficient gives 1000 ms and that distance.
        float unit = scroller.scrollFriction * scroller.splineFlingCoeff;
        // The speed is chosen so that speed × 0.35 equals friction × coefficient. Splitting it as
        // 0.6 and 0.8 on the two axes keeps the overall speed, because 0.6² + 0.8² = 1.
        float speed = unit / 0.35f;
        scroller.fling(10, 500, -Math.round(speed * 0.6f), Math.round(speed * 0.8f), -10000, 10000, 0, 10000);
        assertEquals(1000, scroller.duration, 2);
        // The negative x velocity carries the final x down from 10 by unit × 0.6, while y rises
        // from 500 by unit × 0.8.
        assertEquals(10 - unit * 0.6f, scroller.finalX, 2);
        assertEquals(500 + unit * 0.8f, scroller.finalY, 2);
        // Four times the speed: 4^(1/1.358) times as long, 4^1.736 times as far; clamped to the bounds.
        scroller.fling(0, 0, Math.round(speed * 4), 0, 0, 10000, 0, 0);
        assertEquals(1000 * Math.pow(4, 0.7363), scroller.duration, 5);
        assertEquals(unit * Math.pow(4, 1.7363), scroller.finalDistance, unit * 0.01);
        // The same fling with a maximum x of 100 stops at that bound instead of the spline
        // distance.
        scroller.fling(0, 0, Math.round(speed * 4), 0, 0, 100, 0, 0);
        assertEquals(100, scroller.finalX);
        FlingScroller.ViscousInterpolator viscous = new FlingScroller.ViscousInterpolator();
        // The viscous curve maps 0 to 0 exactly and 1 to 1 within a small tolerance.
        assertEquals(0f, viscous.getInterpolation(0f), 0f);
        assertEquals(1f, viscous.getInterpolation(1f), 1e-6f);
    }

    @Test
    public void shadowColoursShareTheBaseColourWithFadingAlpha() {
        ShadowRenderer renderer = new ShadowRenderer();
        // Before setColors the start paint is black with alpha 0x44.
        assertEquals(0x44000000, renderer.startPaint.getColor());
        renderer.setColors(0xff336699);
        // setColors keeps the RGB part of the colour it is given and replaces the alpha with 0x44,
        // 0x14 and 0x00 for the start, middle and end colours, whatever the given alpha.
        assertEquals(0x44336699, renderer.shadowStartColor);
        assertEquals(0x14336699, renderer.shadowMidColor);
        assertEquals(0x00336699, renderer.shadowEndColor);
        assertEquals(0x44336699, renderer.startPaint.getColor());
    }

    @Test
    public void settingsSwitchSlidesItsThumbThroughTheAnimatorListener() throws Exception {
        // The service is created before the settings activity starts.
        AppHost.createService();
        ActivityConfiguracion screen = (ActivityConfiguracion) AppHost.start(
                new Intent(RuntimeEnvironment.getApplication(), ActivityConfiguracion.class));
        SwitchButton button = screen.metadataSwitch;
        boolean was = button.isChecked();
        float from = thumbX(button);
        button.performClick();
        float mid = from;
        // Runs the main looper one task at a time, for up to 20 tasks, until the thumb has moved,
        // which captures a position partway through the animation. AppHost.idle then lets the
        // animation finish.
        for (int frame = 0; frame < 20 && mid == from; frame++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            mid = thumbX(button);
        }
        AppHost.idle();
        float to = thumbX(button);
        assertEquals(!was, button.isChecked());
        // The thumb travels the width minus the height, within half a pixel.
        assertEquals(button.getWidth() - button.getHeight(), Math.abs(to - from), 0.5f);
        // A middle position strictly between the two ends shows that the thumb slid rather than
        // jumped.
        assertTrue(from + " " + mid + " " + to, Math.min(from, to) < mid && mid < Math.max(from, to));
    }

    private static float thumbX(SwitchButton button) {
        Canvas canvas = new Canvas();
        button.draw(canvas);
        // The first circle drawn onto the fresh Canvas is read as the thumb, and its centre x is
        // the thumb's position.
        return ((ShadowCanvas) Shadow.extract(canvas)).getDrawnCircle(0).centerX;
    }

    private static String names(List<File> files) {
        return files.stream().map(File::getName).collect(Collectors.toList()).toString();
    }
}
