/*
 * Plays radio streams as a bound and started service. playStation either prepares a MediaPlayer
 * directly or first waits for ResolvePlaylistUrlTask to send back the real URL as a broadcast. It
 * then moves playbackState through loading, playing, stopped, error or auto-shutdown, and every
 * change goes through setState, which rebuilds the notification and broadcasts. markStation
 * mirrors the selected/playing flags into the FavoritesManager lists. The alarm start command, the
 * sleep/football timer and the logo loader all share the main-looper handler and the SesionApp
 * timer fields.
 */
package app.player;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.format.DateFormat;

import java.io.IOException;
import java.util.Locale;

import alarm.AlarmHelper;
import analytics.Analytics;
import app.favorites.FavoritesManager;
import app.favorites.ResolvePlaylistUrlTask;
import app.settings.AppSettings;
import brivorio.miradio.global.SesionApp;
import brivorio.miradiopt.R;
import images.ImageLoader;
import model.Station;
import model.StationGroup;

/**
 * Plays the current station's stream with MediaPlayer. Every state change is kept in
 * playbackState, shown in the notification and announced with "Reproductor.Notificar.Cambios".
 * Screens bind to it through LocalBinder.
 */
public class PlayerService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener, AudioManager.OnAudioFocusChangeListener {

    /**
     * Sent by the notification's stop button back to onStartCommand.
     */
    public static final String ACTION_STOP = "Servicio.Accion.Detener";

    /**
     * The only values the service assigns to playbackState; comparisons use equals, not identity.
     */
    public static final String INICIAL = "Reproductor.Estado.Inicial";
    public static final String CARGANDO = "Reproductor.Estado.Cargando";
    public static final String REPRODUCIENDO = "Reproductor.Estado.Reproduciendo";
    public static final String DETENIDO = "Reproductor.Estado.Detenido";
    public static final String ERROR = "Reproductor.Estado.Error";
    public static final String APAGADO_AUTOMATICO = "Reproductor.Estado.ApagadoAutomatico";

    /**
     * One channel, created in onCreate on API 26 and up. The single notification id lets
     * startForeground and notify replace the same notification.
     */
    private static final String CHANNEL_ID = "Reproductor";
    private static final int NOTIFICATION_ID = 1;
    // The alarm raises the volume one step at a time with this pause in between.
    private static final long VOLUME_STEP_MILLIS = 3000;

    /**
     * Hands in-process clients the service object itself, so screens call its public methods and
     * read its public fields directly.
     */
    public class LocalBinder extends Binder {
        public PlayerService getService() {
            return PlayerService.this;
        }
    }

    /**
     * Null until a station is saved or played; the public methods check for null before using it.
     */
    public Station currentStation;
    public String playbackState = INICIAL;
    /**
     * Reset for each new station and filled by readTrackInfo once the stream is prepared.
     */
    public CharSequence bitrateText = "";
    public CharSequence sampleRateText = "";
    public String coverUrl;
    public Bitmap coverArt;
    public Bitmap stationLogo;

    private final IBinder binder = new LocalBinder();
    // On the main looper, so the timers follow the (test) clock of the UI thread.
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private AudioManager audioManager;
    private NotificationManager notificationManager;
    /**
     * String resource shown by stateText in the error state; fail sets it just before halting.
     */
    private int errorText = R.string.msjEstadoError;
    /**
     * True only while a playlist answer is awaited. releasePlayer clears it, so an answer arriving
     * after a stop or a station change is ignored.
     */
    private boolean resolvingPlaylist;
    /**
     * Picks which label the notification uses for the running timer.
     */
    private boolean footballMode;
    /**
     * Kept so releasePlayer can remove its pending volume steps.
     */
    private Runnable volumeRaiser;

    /**
     * Ends playback when the sleep timer or football mode runs out. A timer cancelled from the
     * screen only clears the session flag, so the flag is checked here.
     */
    private final Runnable autoShutdown = () -> {
        SesionApp app = (SesionApp) getApplicationContext();
        if (app.apagadoAutomaticoActivo) {
            app.apagadoAutomaticoActivo = false;
            // The flags are cleared before halt, so the notification that halt rebuilds no longer
            // shows the timer.
            app.finApagadoAutomatico = 0;
            AlarmHelper.setTimerEnabled(this, false);
            halt(APAGADO_AUTOMATICO);
        }
    };

    /**
     * Handles audio-output loss as well as the app's own broadcasts.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppSettings settings = AppSettings.getInstance();
            String action = intent.getAction();
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {
                // Unplugging headphones stops playback only when the headphones setting is on.
                stopIf(settings.isHeadphones(context));
            } else if (BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                // The -1 default never equals STATE_DISCONNECTED, so an intent without a state is
                // ignored.
                stopIf(settings.isBluetooth(context)
                        && intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1) == BluetoothProfile.STATE_DISCONNECTED);
            } else if ("miRadio_PT".equals(intent.getStringExtra("App_Flavor"))) {
                onAppBroadcast(action, intent);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Restores the last saved station, so the play button works before any station is chosen.
        currentStation = AppSettings.getInstance().getCurrentStation(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        IntentFilter filter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        filter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction("Servicio.Marcar.Emisora.Favorita");
        filter.addAction("Servicio.Actualizar.Notificacion");
        filter.addAction("Servicio.Notificar.Usar.AudioFocus");
        filter.addAction("Servicio.Url.Obtenida.Desde.Lista.Multimedia");
        // On API 33 and up, the receiver is registered as not exported, so other apps cannot
        // deliver these actions to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent is null when the system restarts the service. START_NOT_STICKY asks the
        // system not to recreate the service after it is killed.
        String action = intent == null ? null : intent.getAction();
        if (ACTION_STOP.equals(action)) {
            stop();
        } else if (AlarmHelper.ACTION_ALARM.equals(action)) {
            playAlarm();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Removes every pending handler callback (the timer, volume steps and logo posts) before
        // the player is released.
        handler.removeCallbacksAndMessages(null);
        releasePlayer();
        if (currentStation != null) {
            // The station stays selected but no longer shows as playing in the lists.
            markStation(currentStation, true, false);
        }
        // A timer does not outlive the service that would end it.
        ((SesionApp) getApplicationContext()).apagadoAutomaticoActivo = false;
        AlarmHelper.setTimerEnabled(this, false);
        unregisterReceiver(receiver);
        stopForeground(true);
        notificationManager.cancel(NOTIFICATION_ID);
        super.onDestroy();
    }

    public boolean hasStation() {
        return currentStation != null;
    }

    public boolean isActive() {
        // Loading counts as active, so the toolbar button can stop a stream that has not started
        // yet.
        return playbackState.equals(CARGANDO) || playbackState.equals(REPRODUCIENDO);
    }

    public boolean isPlaying() {
        return playbackState.equals(REPRODUCIENDO);
    }

    /**
     * Starts the station's stream; a .pls or .m3u playlist is first resolved by
     * ResolvePlaylistUrlTask. The station already loading or playing keeps on.
     */
    public void playStation(Station station) {
        // isActive is checked first, so currentStation is set when its id is compared. Picking the
        // station already loading or playing changes nothing.
        if (isActive() && station.id.equals(currentStation.id)) {
            return;
        }
        // Drops the old player, any pending playlist answer and any alarm volume steps before
        // switching.
        releasePlayer();
        // Only a different previous station is deselected; the new one is marked just below.
        if (currentStation != null && !currentStation.id.equals(station.id)) {
            markStation(currentStation, false, false);
        }
        currentStation = station;
        AppSettings.getInstance().saveStation(this, station);
        // Clears the previous station's bitrate, sample rate and logo so the notification does not
        // show them for the new station.
        bitrateText = "";
        sampleRateText = "";
        stationLogo = null;
        loadLogo(station.getImageUrl());
        markStation(station, true, false);
        // Loading is announced first; an early failure below then replaces it with the error
        // state.
        setState(CARGANDO);

        // "SoloWiFi": no streaming over any other network.
        if (AppSettings.getInstance().isWifiOnly(this) && !onWifi()) {
            fail(R.string.msjSoloWifi);
            return;
        }
        if (AppSettings.getInstance().isAudioFocus(this)) {
            requestAudioFocus();
        }
        // The comparison uses a lowercased copy without the query. For example,
        // ".../Radio.PLS?id=7" becomes ".../radio.pls" and is treated as a playlist.
        String path = station.streamUrl.toLowerCase(Locale.US);
        if (path.contains("?")) {
            path = path.substring(0, path.indexOf('?'));
        }
        if (path.endsWith(".pls") || path.endsWith(".m3u")) {
            // The task answers with "Servicio.Url.Obtenida.Desde.Lista.Multimedia".
            resolvingPlaylist = true;
            FavoritesManager manager = FavoritesManager.getInstance();
            // The task gets the URL exactly as stored, not the lowercased copy.
            manager.executor.submit(new ResolvePlaylistUrlTask(manager, this, station.streamUrl));
        } else {
            startStream(station.streamUrl);
        }
    }

    /**
     * The toolbar's play/stop button: stops what is active, otherwise plays the current station.
     */
    public void togglePlayback(String origin) {
        // The analytics event is logged before acting. With no station and nothing active, logging
        // is the only effect.
        Bundle params = new Bundle();
        params.putString("Accion", isActive() ? "Detener" : "Reproducir");
        params.putString("Origen", origin);
        Analytics.getInstance(this).logEvent("Usuario", params);
        if (isActive()) {
            stop();
        } else if (hasStation()) {
            playStation(currentStation);
        }
    }

    public void stop() {
        halt(DETENIDO);
    }

    /**
     * The text for the current state. For the notification it also gives the bitrate (with the
     * metadata setting on) and the time the sleep timer or football mode ends.
     */
    public String buildStatusText(boolean withState, boolean forNotification) {
        // For example, a notification while playing with "128 kbps" and a football timer ending
        // 21:45 reads: state text · 128 kbps · football label (21:45).
        StringBuilder text = new StringBuilder();
        if (withState) {
            text.append(getString(stateText()));
        }
        if (forNotification && isPlaying() && bitrateText.length() > 0
                && AppSettings.getInstance().isId3Metadata(this)) {
            text.append(" · ").append(bitrateText);
        }
        SesionApp app = (SesionApp) getApplicationContext();
        // The timer part appears only in the notification text.
        if (forNotification && app.apagadoAutomaticoActivo) {
            text.append(" · ").append(getString(footballMode ? R.string.txtModoFutbol : R.string.msjApagadoAutomatico))
                    .append(" (").append(DateFormat.format("HH:mm", app.finApagadoAutomatico)).append(')');
        }
        return text.toString();
    }

    /**
     * Stops playback after the given time, in the "Reproductor.Estado.ApagadoAutomatico" state.
     */
    public void scheduleAutoShutdown(long millis, boolean footballMode) {
        // Replaces any earlier timer. For 30 minutes, millis is 1,800,000 and the session end time
        // is now plus that amount, which the notification shows as HH:mm.
        SesionApp app = (SesionApp) getApplicationContext();
        this.footballMode = footballMode;
        app.apagadoAutomaticoActivo = true;
        app.finApagadoAutomatico = System.currentTimeMillis() + millis;
        AlarmHelper.setTimerEnabled(this, true);
        handler.removeCallbacks(autoShutdown);
        handler.postDelayed(autoShutdown, millis);
        updateNotification();
        broadcast("Reproductor.Notificar.Cambios");
    }

    /**
     * Shows the station and its state; the service stays in the foreground while it is active.
     */
    public void updateNotification() {
        // There is no notification without a station.
        if (currentStation == null) {
            return;
        }
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(this, CHANNEL_ID) : new Notification.Builder(this);
        builder.setSmallIcon(getApplicationInfo().icon)
                .setContentTitle(currentStation.name)
                .setContentText(buildStatusText(true, true))
                .setLargeIcon(stationLogo)
                .setOngoing(isActive());
        if (isActive()) {
            Intent stopIntent = new Intent(this, getClass()).setAction(ACTION_STOP);
            builder.addAction(0, getString(R.string.txtDetener),
                    PendingIntent.getService(this, 0, stopIntent, PendingIntent.FLAG_IMMUTABLE));
            // While active, the service stays in the foreground. Otherwise stopForeground(false)
            // keeps the notification visible and notify updates it.
            startForeground(NOTIFICATION_ID, builder.build());
        } else {
            stopForeground(false);
            notificationManager.notify(NOTIFICATION_ID, builder.build());
        }
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        // Starts first, then reads the bitrate and sample rate so the notification rebuilt by
        // setState already shows them.
        player.start();
        readTrackInfo(player);
        markStation(currentStation, true, true);
        setState(REPRODUCIENDO);
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        fail(R.string.msjEstadoError);
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener, which would stop again.
        return true;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Losses that allow ducking, and regaining focus, are ignored; playback is not resumed on
        // its own.
        stopIf(focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
    }

    private void onAppBroadcast(String action, Intent intent) {
        switch (action) {
            case "Servicio.Marcar.Emisora.Favorita":
                // Only the current station's copy takes the new favorite flag, but the
                // notification is rebuilt either way.
                if (currentStation != null && currentStation.id.equals(intent.getStringExtra("String_Extra"))) {
                    currentStation.favorite = intent.getBooleanExtra("Boolean_Extra", false);
                }
                updateNotification();
                break;
            case "Servicio.Actualizar.Notificacion":
                updateNotification();
                break;
            case "Servicio.Notificar.Usar.AudioFocus":
                // The setting is read again: focus is requested only while active and with the
                // setting on; otherwise it is given up.
                if (AppSettings.getInstance().isAudioFocus(this) && isActive()) {
                    requestAudioFocus();
                } else {
                    audioManager.abandonAudioFocus(this);
                }
                break;
            case "Servicio.Url.Obtenida.Desde.Lista.Multimedia":
                // Only the answer for the playlist being loaded counts; "" means it gave no URL.
                if (resolvingPlaylist) {
                    resolvingPlaylist = false;
                    String url = intent.getStringExtra("String_Extra");
                    if (url.isEmpty()) {
                        fail(R.string.msjEstadoError);
                    } else {
                        startStream(url);
                    }
                }
                break;
        }
    }

    /**
     * The alarm went off: plays the alarm station at the saved volume (raised step by step when
     * asked), then schedules the next chosen day or, with none chosen, switches the alarm off.
     */
    private void playAlarm() {
        AppSettings settings = AppSettings.getInstance();
        // Converts the saved percentage into stream steps, rounding up. For example, 50% of a
        // maximum of 15 is 7.5, which becomes 8.
        final int target = (int) Math.ceil(settings.getVolume(this)
                * audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 100.0);
        boolean gradual = settings.isIncrementVolume(this);
        // A gradual alarm starts at 1, or at 0 when the target is 0.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, gradual ? Math.min(1, target) : target, 0);
        playStation(settings.getAlarmStation(this));
        if (gradual) {
            volumeRaiser = new Runnable() {
                @Override
                public void run() {
                    // Each step reads the current volume, so a volume already at or above the
                    // target ends the raising. From 1 to 8 takes 7 steps, about 21 seconds.
                    int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    if (volume < target) {
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume + 1, 0);
                        handler.postDelayed(this, VOLUME_STEP_MILLIS);
                    }
                }
            };
            handler.postDelayed(volumeRaiser, VOLUME_STEP_MILLIS);
        }
        // prepareAlarm moves on to the next chosen day. The alarm minute has just passed, with its
        // seconds set to zero, so today's time is not chosen again.
        if (AlarmHelper.getAlarmDays(this).length > 0) {
            AlarmHelper.prepareAlarm(this);
        } else {
            AlarmHelper.cancelAlarm(this);
            // Tells open screens to hide the alarm icon and turn off its switch.
            broadcast("Activity.Ocultar.Icono.Despertador");
            broadcast("Activity.Despertador.Desactivar.Switch");
        }
    }

    private void startStream(String url) {
        // Each stream gets a fresh player. prepareAsync returns at once, and onPrepared or onError
        // follows on the listener.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build());
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this);
        // A live stream that ends has been cut off.
        mediaPlayer.setOnCompletionListener(player -> stop());
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            fail(R.string.msjEstadoError);
        }
    }

    private void releasePlayer() {
        // Shared by every stop and station switch. It does not remove autoShutdown, so the timer
        // survives stops and station changes.
        resolvingPlaylist = false;
        if (volumeRaiser != null) {
            handler.removeCallbacks(volumeRaiser);
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        audioManager.abandonAudioFocus(this);
    }

    private void halt(String state) {
        // Leaves the station selected but not playing before announcing the new state.
        releasePlayer();
        if (currentStation != null) {
            markStation(currentStation, true, false);
        }
        setState(state);
    }

    private void fail(int text) {
        errorText = text;
        halt(ERROR);
    }

    private void stopIf(boolean condition) {
        // Ignores loss events while nothing is playing or loading.
        if (condition && isActive()) {
            stop();
        }
    }

    private void setState(String state) {
        playbackState = state;
        updateNotification();
        broadcast("Reproductor.Notificar.Cambios");
    }

    private int stateText() {
        switch (playbackState) {
            case CARGANDO:
                return R.string.msjEstadoCargando;
            case REPRODUCIENDO:
                return R.string.msjEstadoReproduciendo;
            case ERROR:
                return errorText;
            case APAGADO_AUTOMATICO:
                return R.string.msjEstadoApagadoAutomatico;
            // The initial and stopped states share the stopped text.
            default:
                return R.string.msjEstadoDetenido;
        }
    }

    private void requestAudioFocus() {
        audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    private boolean onWifi() {
        // With no active network, this returns false, so the Wi-Fi-only setting also fails when
        // offline.
        NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private void readTrackInfo(MediaPlayer player) {
        try {
            // Later audio tracks overwrite earlier values. Integer division turns 127999 into "127
            // kbps".
            for (MediaPlayer.TrackInfo track : player.getTrackInfo()) {
                MediaFormat format = track.getFormat();
                if (track.getTrackType() != MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO || format == null) {
                    continue;
                }
                if (format.containsKey(MediaFormat.KEY_BIT_RATE)) {
                    bitrateText = format.getInteger(MediaFormat.KEY_BIT_RATE) / 1000 + " kbps";
                }
                if (format.containsKey(MediaFormat.KEY_SAMPLE_RATE)) {
                    sampleRateText = format.getInteger(MediaFormat.KEY_SAMPLE_RATE) + " Hz";
                }
            }
        } catch (RuntimeException e) {
            // Not every player gives track information; the texts stay empty.
        }
    }

    /**
     * Fetches the station logo for the notification and the track info dialog, which is told with
     * "Activity.Info.Usar.Logo.Caratula".
     */
    private void loadLogo(String url) {
        // The fetch runs off the main thread. The result is applied on the main looper, where the
        // notification and the fields are used.
        new Thread(() -> {
            // No logo: the notification and the dialog go without it.
            Bitmap logo = ImageLoader.with(this).fetch(url);
            if (logo != null) {
                handler.post(() -> {
                    // A slow fetch for a station that is no longer current is dropped.
                    if (currentStation != null && url.equals(currentStation.getImageUrl())) {
                        stationLogo = logo;
                        updateNotification();
                        broadcast("Activity.Info.Usar.Logo.Caratula");
                    }
                });
            }
        }).start();
    }

    /**
     * Sets the selected/playing flags on every copy of the station in the lists and refreshes
     * their rows.
     */
    private void markStation(Station station, boolean selected, boolean playing) {
        FavoritesManager manager = FavoritesManager.getInstance();
        // The default and favorite lists hold their own copies, found by id and refreshed by
        // index.
        int index = manager.defaultStations.indexOfStation(station.id);
        if (index >= 0) {
            setFlags(manager.defaultStations.get(index), selected, playing);
            manager.notifyRecentChanged(index);
        }
        index = manager.favorites.indexOfStation(station.id);
        if (index >= 0) {
            setFlags(manager.favorites.get(index), selected, playing);
            manager.notifyFavoritesChanged(index);
        }
        // Group copies only get the flags. Their rows are refreshed through groupedStations below,
        // where every row for this id is notified.
        for (StationGroup group : manager.stationGroups) {
            Station copy = group.stations.getStation(station.id);
            if (copy != null) {
                setFlags(copy, selected, playing);
            }
        }
        for (index = 0; index < manager.groupedStations.size(); index++) {
            Station row = manager.groupedStations.get(index).station;
            if (row != null && station.id.equals(row.id)) {
                manager.notifyGroupedChanged(index);
            }
        }
    }

    private static void setFlags(Station station, boolean selected, boolean playing) {
        station.selected = selected;
        station.playing = playing;
    }

    private void broadcast(String action) {
        // Limited to this package and tagged with the flavor extra, which the receiver requires
        // for app actions.
        sendBroadcast(new Intent(action).setPackage(getPackageName()).putExtra("App_Flavor", "miRadio_PT"));
    }
}
