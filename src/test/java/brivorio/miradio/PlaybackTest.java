/*
 * Tests playback from ActivityPrincipal through PlayerService with Robolectric, with
 * ShadowMediaPlayer preparing the streams. setUp stores the second featured station as the only
 * favourite, opens the main screen, takes the service from AppHost, and registers media info for
 * every station's stream so that each one can be prepared. The tests click rows and toolbar
 * buttons or send broadcasts carrying the App_Flavor extra, let the looper run with AppHost.idle
 * or runFor, and then compare the service's playbackState with the toolbar drawables, texts,
 * notification and stored preferences. One test also resolves a .pls playlist served by a local
 * HTTPS server whose certificate keytool generates.
 */
package brivorio.miradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import app.favorites.FavoritesManager;
import app.listeners.PreferencesHelper;
import app.player.PlayerService;
import app.settings.AppSettings;
import brivorio.miradio.activities.ActivityPrincipal;
import brivorio.miradiopt.R;
import model.Station;
import model.StationList;
import storage.FavoritesFileStore;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    private Application app;
    private ActivityPrincipal main;
    private PlayerService player;
    private StationList stations;

    /** The main screen with the sample stations and one stored favourite (the second station). */
    @Before
    public void setUp() throws Exception {
        AppHost.newProcess();
        app = RuntimeEnvironment.getApplication();
        AppHost.installStationFiles();
        StationList favorites = new StationList();
        favorites.add(FavoritesFileStore.loadDefaultStations(app).get(1));
        FavoritesFileStore.saveStations(app, favorites, "favoritas.xml");
        main = AppHost.openMain();
        player = AppHost.service.get();
        // The same list the screen shows, so index 0 is Rádio Tejo and indexes 2 and 3 are the
        // stations used below.
        stations = FavoritesManager.getInstance().defaultStations;
        for (Station station : stations) {
            // Each stream has a duration of 36000000 ms and a preparation delay of 100 ms.
            // Playback therefore stays in loading until the clock passes 100 ms.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(station.streamUrl), new ShadowMediaPlayer.MediaInfo(36000000, 100));
        }
    }

    @Test
    public void rowPlaysStationToolbarFollowsInfoDialogAndStopsFromToolbarAndNotification() throws Exception {
        row("Rádio Tejo").performClick();
        AppHost.idle();
        // Right after the click, preparation has not finished, so the state is CARGANDO, the
        // spinner shows and the toolbar button is blank.
        assertEquals(PlayerService.CARGANDO, player.playbackState);
        assertEquals(View.VISIBLE, main.spinnerCargaFavoritos.getVisibility());
        assertEquals(R.drawable.toolbar_boton_estados_boton_vacio, background(main.botonContenedorReproduccion));

        // 500 ms is well past the 100 ms preparation delay, so the stream is playing afterwards.
        AppHost.runFor(500);
        assertEquals(PlayerService.REPRODUCIENDO, player.playbackState);
        assertEquals(View.GONE, main.spinnerCargaFavoritos.getVisibility());
        assertEquals(R.drawable.toolbar_boton_estados_boton_stop, background(main.botonContenedorReproduccion));
        assertEquals("Rádio Tejo", main.txtMensaje.getText().toString());
        String playing = main.getString(R.string.msjEstadoReproduciendo);
        assertEquals(playing, main.txtSubMensaje.getText().toString());
        // The current station is stored under EmisoraActual, and the check only asks that the
        // stored text contain its name.
        assertTrue(PreferencesHelper.getPreferences(app).getString("EmisoraActual", "").contains("Rádio Tejo"));
        assertEquals("Rádio Tejo " + playing, notification().extras.getString(Notification.EXTRA_TITLE) + " "
                + notification().extras.getCharSequence(Notification.EXTRA_TEXT));

        // The message opens the track info; its star makes the station a favourite.
        main.txtMensaje.performClick();
        l2.g_2 dialog = (l2.g_2) ShadowDialog.getLatestDialog();
        assertEquals("Rádio Tejo", text(dialog, R.id.txtTrackInfoLineaEmisora));
        // The dialog's comment line shows the comment of the station at index 0, Rádio Tejo.
        assertEquals(stations.get(0).comment, text(dialog, R.id.txtTrackInfoLineaComentario));
        assertEquals(playing, text(dialog, R.id.txtTrackInfoLineaEstado));
        dialog.s.findViewById(R.id.imgTrackInfoFavorita).performClick();
        AppHost.idle();
        // The dialog's star adds the playing station to the manager's favourites.
        assertTrue(FavoritesManager.getInstance().favorites.containsStation(stations.get(0).id));
        assertEquals(R.drawable.toolbar_boton_estados_boton_favorito, background(main.botonContenedorFavoritos));

        // The toolbar button stops and plays again; the notification's action stops.
        main.botonContenedorReproduccion.performClick();
        AppHost.idle();
        assertEquals(PlayerService.DETENIDO, player.playbackState);
        assertEquals(R.drawable.toolbar_boton_estados_boton_play, background(main.botonContenedorReproduccion));
        main.botonContenedorReproduccion.performClick();
        AppHost.runFor(500);
        assertEquals(PlayerService.REPRODUCIENDO, player.playbackState);
        // Sending the notification's first action only records a service start in Robolectric. The
        // loop hands each recorded intent to the service through startCommand until none are left.
        notification().actions[0].actionIntent.send();
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            AppHost.service.withIntent(started).startCommand(0, 1);
        }
        AppHost.idle();
        assertEquals(PlayerService.DETENIDO, player.playbackState);
        assertEquals(R.drawable.toolbar_boton_estados_boton_play, background(main.botonContenedorReproduccion));
    }

    @Test
    public void failingStreamGivesErrorAndPlaylistIsResolvedOverHttpsAndPlayed() throws Exception {
        Station station = stations.get(2);
        ShadowMediaPlayer.MediaInfo failing = new ShadowMediaPlayer.MediaInfo(36000000, 100);
        // The error fires 100 ms into playback with what code 1 and extra code -1004, which the
        // service reports as ERROR.
        failing.scheduleErrorAtOffset(100, 1, -1004);
        // Registering again for the same data source replaces the media info set in setUp for this
        // stream.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(station.streamUrl), failing);
        row("Clássica Serena").performClick();
        AppHost.runFor(500);
        assertEquals(PlayerService.ERROR, player.playbackState);
        assertEquals(main.getString(R.string.msjEstadoError), main.txtSubMensaje.getText().toString());
        assertEquals(R.drawable.toolbar_boton_estados_boton_play, background(main.botonContenedorReproduccion));

        // A .pls station: the task fetches the list (http is asked over https) and its File1 plays.
        String host = InetAddress.getLoopbackAddress().getHostAddress();
        // File1 points at station 3's stream, which setUp registered, so the resolved entry can be
        // played.
        HttpsServer server = httpsServer(host, "[playlist]\nNumberOfEntries=1\nFile1=" + stations.get(3).streamUrl + "\n");
        // The HTTPS defaults are static for the whole JVM, so they are saved here and restored in
        // finally for the tests that follow.
        SSLSocketFactory defaultFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        try {
            HttpsURLConnection.setDefaultSSLSocketFactory(clientContext.getSocketFactory());
            // The verifier accepts only the loopback address that the certificate was issued for.
            HttpsURLConnection.setDefaultHostnameVerifier((name, session) -> host.equals(name));
            // A Gson round trip makes a separate Station, so changing its streamUrl leaves the
            // shared list's station as it was.
            Station playlist = new Gson().fromJson(new Gson().toJson(station), Station.class);
            // The URL is plain http, yet the server speaks only HTTPS, so playback succeeds only
            // if the request is made over https.
            playlist.streamUrl = "http://" + host + ":" + server.getAddress().getPort() + "/lista.pls";
            // The whole station goes as JSON in String_Extra.
            send(flavored("Activity.Reproducir.Emisora").putExtra("String_Extra", new Gson().toJson(playlist)));
            assertTrue(AppHost.waitUntil(() -> player.isPlaying(), 10000));
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(defaultFactory);
            HttpsURLConnection.setDefaultHostnameVerifier(defaultVerifier);
            server.stop(0);
        }
    }

    @Test
    public void serviceBroadcastsAndSettingsActOnPlayback() {
        row("Rádio Tejo").performClick();
        AppHost.runFor(500);
        assertTrue(player.isPlaying());

        // The star of the playing row reaches the service's station and the toolbar star.
        row("Rádio Tejo").findViewById(R.id.imgfavorito_filaemisora).performClick();
        AppHost.idle();
        // The row's star reaches the Station object held by the service.
        assertTrue(player.currentStation.favorite);
        assertEquals(R.drawable.toolbar_boton_estados_boton_favorito, background(main.botonContenedorFavoritos));
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // cancelAll empties the notification list first, so the notification read at index 0 is
        // the one reposted by this broadcast.
        send(flavored("Servicio.Actualizar.Notificacion"));
        assertEquals("Rádio Tejo", notification().extras.getString(Notification.EXTRA_TITLE));

        // Audio focus: the setting switched off gives the focus up, a lost focus stops.
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // With the audio focus setting off, the broadcast makes the service abandon focus, and the
        // service itself is the listener it gives up.
        AppSettings.getInstance().audioFocus = false;
        send(flavored("Servicio.Notificar.Usar.AudioFocus"));
        assertEquals(player, shadowOf(audio).getLastAbandonedAudioFocusListener());
        AppSettings.getInstance().audioFocus = true;
        send(flavored("Servicio.Notificar.Usar.AudioFocus"));
        // Calls the listener of the last focus request directly to deliver a permanent loss.
        shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        AppHost.idle();
        assertEquals(PlayerService.DETENIDO, player.playbackState);

        // Headphones unplugged and Bluetooth disconnected stop, each while its setting is on.
        playAgain();
        // With the headphones setting off, the becoming-noisy broadcast is ignored and playback
        // goes on. With it on, the same broadcast stops playback.
        AppSettings.getInstance().headphones = false;
        send(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        assertTrue(player.isPlaying());
        AppSettings.getInstance().headphones = true;
        send(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        assertEquals(PlayerService.DETENIDO, player.playbackState);
        playAgain();
        // The A2DP state change to disconnected stops playback, with no setting changed in this
        // test.
        send(new Intent(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED).putExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED));
        assertEquals(PlayerService.DETENIDO, player.playbackState);

        // Wi-Fi only: no stream over the mobile network, which is the host's default one.
        AppSettings.getInstance().wifiOnly = true;
        // wifiOnly is on and the active network is mobile, so play ends in ERROR with the
        // msjSoloWifi message instead of a stream.
        main.botonContenedorReproduccion.performClick();
        AppHost.idle();
        assertEquals(PlayerService.ERROR, player.playbackState);
        assertEquals(main.getString(R.string.msjSoloWifi), main.txtSubMensaje.getText().toString());
        // Once a connected Wi-Fi network is made the active one, the same button plays again.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        playAgain();
    }

    /**
     * Set by httpsServer and then installed as the default socket factory of HttpsURLConnection.
     */
    private SSLContext clientContext;

    /** Serves the playlist over HTTPS with a certificate made here for the host, which clientContext trusts. */
    private HttpsServer httpsServer(String host, String playlist) throws Exception {
        // keytool from the running JDK writes a PKCS12 store in the cache directory. The key is
        // RSA, and both the CN and the IP subject alternative name are set to the host, so a check
        // against the address matches. The validity is 2 days.
        File store = new File(app.getCacheDir(), "test.p12");
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg", "RSA",
                "-alias", "test", "-dname", "CN=" + host, "-ext", "SAN=ip:" + host, "-validity", "2", "-storetype", "PKCS12",
                "-keystore", store.getPath(), "-storepass", "secret1").inheritIO().start();
        // A nonzero exit code means the key store was not created.
        assertEquals(0, keytool.waitFor());
        KeyStore keys = KeyStore.getInstance(store, "secret1".toCharArray());
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, "secret1".toCharArray());
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // The trust managers are built from the same store, so the client context accepts the
        // certificate just generated.
        trustManagers.init(keys);
        SSLContext serverContext = SSLContext.getInstance("TLS");
        // The server passes only key managers, since it asks for no client certificate.
        serverContext.init(keyManagers.getKeyManagers(), null, null);
        clientContext = SSLContext.getInstance("TLS");
        clientContext.init(null, trustManagers.getTrustManagers(), null);

        // Port 0 lets the system pick a free port, which the test later reads back through
        // getAddress().getPort().
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(serverContext));
        server.createContext("/lista.pls", exchange -> {
            byte[] body = playlist.getBytes(StandardCharsets.UTF_8);
            // The Content-Length is the number of UTF-8 bytes, which may exceed the character
            // count.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    private void playAgain() {
        main.botonContenedorReproduccion.performClick();
        // The 500 ms run passes the 100 ms preparation delay of the registered media.
        AppHost.runFor(500);
        assertTrue(player.isPlaying());
    }

    private Intent flavored(String action) {
        // The package restricts delivery to this app, and the App_Flavor extra matches the flavour
        // value that the screens and service receive in these tests.
        return new Intent(action).setPackage(app.getPackageName()).putExtra("App_Flavor", "miRadio_PT");
    }

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        AppHost.idle();
    }

    private Notification notification() {
        // Returns the first notification the shadow has recorded as posted.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
    }

    private static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private static String text(l2.g_2 dialog, int id) {
        return ((TextView) dialog.s.findViewById(id)).getText().toString();
    }

    /** The row of the visible page that shows the station's name. */
    private View row(String name) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches text contained in a view, ignoring case, across every view
        // under the pager, and the first match is used.
        main.pager.findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        // Climbs from the text view to the RecyclerView's direct child, which is the whole row
        // that takes the click.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }
}
