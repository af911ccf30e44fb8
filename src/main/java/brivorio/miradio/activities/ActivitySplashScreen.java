package brivorio.miradio.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.favorites.FavoritesManager;
import app.listeners.ThemedServiceActivity;
import app.settings.AppSettings;

import f0.a_2;

import app.ads.AdSession;

import app.listeners.PreferencesHelper;

import splash.LegacyEdgeHelper;
import splash.ModernEdgeHelper;

import analytics.Analytics;

import network.NetworkChecker;

import alarm.AlarmHelper;

import utils.BroadcastRegistry;

import java.io.File;
import java.util.Calendar;

import brivorio.miradiopt.R;

/**
 *
 * Actividad de bienvenida en la que se muestra una splash screen mientras se produce la carga o descarga de datos.
 *
 * Esta actividad sirve para optimizar el tiempo de arranque de la aplicación, mostrando el logo
 * mientras se produce la descarga y lectura de los archivos XML de emisoras.
 *
 * Se termina automáticamente después de lanzar el Main.
 *
 */
public class ActivitySplashScreen extends ThemedServiceActivity {

    /**
     * The receivers below take a status only when the intent's App_Flavor extra equals
     * "miRadio_PT", so broadcasts from other flavours are ignored.
     */
    public static final int DEFAULT_VALUE = 0;

    // Atributos
    public TextView statusText;

    // Actualización necesaria.
    public boolean needsUpdate = false;

    // The load or update and the ad wait are started by the first onResume only
    public boolean started = false;

    // Ad wait, cancelled in onDestroy
    public CountDownTimer adWaitTimer;

    /**
     *
     * Receptor del fin de la actualización de los archivos de emisoras desde el servidor
     *
     */
    public final BroadcastReceiver updateReceiver = new BroadcastReceiver() {

        // Overrides
        @Override
        public void onReceive(Context contextRef, Intent intentRef) {

            // The flavour stays null when the intent or the extra is missing, and the status is
            // then not shown.
            String appFlavor = null;

            if ((null != intentRef) && intentRef.hasExtra("App_Flavor")) {
                appFlavor = intentRef.getStringExtra("App_Flavor");
            }

            if (null != appFlavor && appFlavor.equals("miRadio_PT")) {
                if (intentRef.hasExtra("String_Extra")) {
                    String statusText = intentRef.getStringExtra("String_Extra");

                    if (null != statusText) {
                        showStatus(ActivitySplashScreen.this, statusText);
                    }
                }
            }

        }
    };

    /**
     *
     * Receptor del fin de la carga de emisoras locales a partir
     * de los archivos existentes en memoria
     *
     */
    public final BroadcastReceiver localLoadReceiver = new BroadcastReceiver() {

        // Overrides
        @Override
        public void onReceive(Context contextRef, Intent intentRef) {

            // This follows the same rules as the update receiver: no intent, no flavour, a flavour
            // other than "miRadio_PT" or a null text means no status is shown.
            String appFlavor = null;
            if ((null != intentRef) && intentRef.hasExtra("App_Flavor")) {
                appFlavor = intentRef.getStringExtra("App_Flavor");
            }

            if (null != appFlavor && appFlavor.equals("miRadio_PT")) {
                if (intentRef.hasExtra("String_Extra")) {
                    String statusText = intentRef.getStringExtra("String_Extra");

                    if (null != statusText) {
                        showStatus(ActivitySplashScreen.this, statusText);
                    }
                }
            }

        }
    };

    /**
     *
     * Se muestra el texto con el tipo de descarga
     *
     * @param ref of ActivitySplashScreen
     * @param status update status
     */
    public static void showStatus(@NonNull final ActivitySplashScreen ref, @NonNull final String status) {

        // Only the exact "update failed" text is shown as it came; any other status shows the
        // reading message. Either way the main screen is launched next.
        if (status.equals(ref.getResources().getString(R.string.msjImposibleActualizar))) {
            ref.statusText.setText(ref.getResources().getString(R.string.msjImposibleActualizar));
        } else {
            ref.statusText.setText(ref.getResources().getText(R.string.msjSplashLeyendo));
        }
        // Each status that reaches here starts its own wait, so two broadcasts can start two
        // timers and launch the main screen twice.
        ref.waitAndLaunch();
    }

    // Overrides
    /**
     *
     * Se sobreescribe el método onCreate() para poder crear la ventana de la Activity
     *
     * @param savedInstanceState del Bundle
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Preparar la ventana según la versión de Android
        (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? new ModernEdgeHelper(this) : new LegacyEdgeHelper(this)).apply();

        // Activity básica
        super.onCreate(savedInstanceState);

        // Inicializar el monitor de conectividad
        NetworkChecker.getInstance().register(this.getApplicationContext(), "Origen.Monitor.Activity.SplashScreen");

        // Registro de los mensajes de progreso
        BroadcastRegistry.register("Activity.FinProceso.Actualizar.Emisoras", this, updateReceiver);
        // Both receivers are unregistered in onDestroy; a receiver added here must also be removed
        // there.
        BroadcastRegistry.register("Activity.FinProceso.Cargar.Emisoras.Local", this, localLoadReceiver);

        // En cualquier caso, debemos asegurar que, cuando se entra en esta Activity, el timer está apagado
        if (AlarmHelper.isTimerEnabled(getApplicationContext())) {
            // Entering the splash always leaves the sleep timer switched off.
            AlarmHelper.setTimerEnabled(getApplicationContext(), false);
        }

        // Con la actualización automática activada, se actualiza si ha pasado
        // un día desde la última actualización
        if (AppSettings.getInstance().isAutoUpdateOnStart(getApplicationContext())) {
            // A value of -1 means the last update time has not been read in this process yet; it
            // is read once from preferences and defaults to 0, so a first run always updates.
            if (AppSettings.getInstance().lastUpdateMillis == -1L) {
                AppSettings.getInstance().lastUpdateMillis = PreferencesHelper.getPreferences(getApplicationContext()).getLong("UltActualizacion", 0L);
            }

            // An update is needed once a full day has passed: 86400000 ms = 24 h × 3600 s × 1000
            // ms. For example, with a last update at 1000 ms, no update is needed until the clock
            // passes 86401000 ms.
            if ((AppSettings.getInstance().lastUpdateMillis + DateUtils.DAY_IN_MILLIS) > Calendar.getInstance().getTimeInMillis()) {
                needsUpdate = false;
            } else {
                needsUpdate = true;
            }

        }

        // Registrar la configuración del usuario
        if (!FavoritesManager.getInstance().hasFavorites()) {
            String viewMode;
            if (AppSettings.getInstance().isGridMode(this.getApplicationContext()))  {
                viewMode = "Grid";
            } else {
                viewMode = "Lista";
            }

            // The settings are reported only when FavoritesManager has no favorites, the same case
            // in which onResume loads or updates the station files.
            Analytics.getInstance(this.getApplicationContext()).tracker.setUserProperty(null, "ModoVista", viewMode, false);

            String openAtFavoritePage;
            if (AppSettings.getInstance().isStartOnFavorites(this.getApplicationContext())) {
                openAtFavoritePage = "Si";
            } else {
                openAtFavoritePage = "No";
            }
            Analytics.getInstance(this.getApplicationContext()).tracker.setUserProperty(null, "InicioFavoritos", openAtFavoritePage, false);

            String readMetadata;
            if (AppSettings.getInstance().isId3Metadata(this.getApplicationContext())) {
                readMetadata = "Si";
            } else {
                readMetadata = "No";
            }
            Analytics.getInstance(this.getApplicationContext()).tracker.setUserProperty(null, "Metadata", readMetadata, false);

            String autoUpdate;
            if (AppSettings.getInstance().isAutoUpdateOnStart(this.getApplicationContext())) {
                autoUpdate = "Si";
            } else {
                autoUpdate = "No";
            }
            Analytics.getInstance(this.getApplicationContext()).tracker.setUserProperty(null, "AutoActualizar", autoUpdate, false);

            String stopAtHeadphonesDisconnect;
            if (AppSettings.getInstance().isHeadphones(this.getApplicationContext())) {
                stopAtHeadphonesDisconnect = "Si";
            } else {
                stopAtHeadphonesDisconnect = "No";
            }
            Analytics.getInstance(this.getApplicationContext()).tracker.setUserProperty(null, "StopAuriculares", stopAtHeadphonesDisconnect, false);

            String stopAtBluetoothDisconnect;
            if (AppSettings.getInstance().isBluetooth(this.getApplicationContext())) {
                stopAtBluetoothDisconnect = "Si";
            } else {
                stopAtBluetoothDisconnect = "No";
            }
            Analytics.getInstance(this.getApplicationContext()).tracker.setUserProperty(null, "StopBluetooth", stopAtBluetoothDisconnect, false);

            String streamOnlyAtWiFi;
            if (AppSettings.getInstance().isWifiOnly(this.getApplicationContext())) {
                streamOnlyAtWiFi = "Si";
            } else {
                streamOnlyAtWiFi = "No";
            }
            Analytics.getInstance(this.getApplicationContext()).tracker.setUserProperty(null, "SoloWiFi", streamOnlyAtWiFi, false);

            String writeImagesToDisk;
            if (AppSettings.getInstance().isSaveImages(this.getApplicationContext())) {
                writeImagesToDisk = "Si";
            } else {
                writeImagesToDisk = "No";
            }
            Analytics.getInstance(this.getApplicationContext()).tracker.setUserProperty(null, "GuardarImagenes", writeImagesToDisk, false);

            String useAudioFocus;
            if (AppSettings.getInstance().isAudioFocus(this.getApplicationContext())) {
                useAudioFocus = "Si";
            } else {
                useAudioFocus = "No";
            }
            Analytics.getInstance(this.getApplicationContext()).tracker.setUserProperty(null, "UsarAudioFocus", useAudioFocus, false);

            // Registrar los datos de ajustes de usuario
            Bundle bundle = new Bundle();
            // The bundle is reused: clearing it after each event keeps only one "Configuracion"
            // value in the next event.
            bundle.putString("Configuracion", "ModoVista " + viewMode);
            Analytics.getInstance(this.getApplicationContext()).logEvent("Aplicacion", bundle);
            bundle.clear();

            bundle.putString("Configuracion", "IniciarEnFavoritos " + openAtFavoritePage);
            Analytics.getInstance(this.getApplicationContext()).logEvent("Aplicacion", bundle);
            bundle.clear();

            bundle.putString("Configuracion", "Metadata " + readMetadata);
            Analytics.getInstance(this.getApplicationContext()).logEvent("Aplicacion", bundle);
            bundle.clear();

            bundle.putString("Configuracion", "AutoActualizar " + autoUpdate);
            Analytics.getInstance(this.getApplicationContext()).logEvent("Aplicacion", bundle);
            bundle.clear();

            bundle.putString("Configuracion", "StopDesconectarAuriculares " + stopAtHeadphonesDisconnect);
            Analytics.getInstance(this.getApplicationContext()).logEvent("Aplicacion", bundle);
            bundle.clear();

            bundle.putString("Configuracion", "StopDesconectarBluetooth " + stopAtBluetoothDisconnect);
            Analytics.getInstance(this.getApplicationContext()).logEvent("Aplicacion", bundle);
            bundle.clear();

            bundle.putString("Configuracion", "SoloWiFi " + streamOnlyAtWiFi);
            Analytics.getInstance(this.getApplicationContext()).logEvent("Aplicacion", bundle);
            bundle.clear();

            bundle.putString("Configuracion", "GuardarImagenes " + writeImagesToDisk);
            Analytics.getInstance(this.getApplicationContext()).logEvent("Aplicacion", bundle);
            bundle.clear();

            bundle.putString("Configuracion", "UsarAudioFocus " + useAudioFocus);
            Analytics.getInstance(this.getApplicationContext()).logEvent("Aplicacion", bundle);
        }

        // Configurar la vista
        setContentView(R.layout.activity_splash_screen);

        // Si la actualización automática está desactivada, se informa de ello
        if (!AppSettings.getInstance().isAutoUpdateOnStart(getApplicationContext())) {
            // The notice that auto-update is off is shown only when FavoritesManager has no
            // favorites.
            if (!FavoritesManager.getInstance().hasFavorites()) {
                findViewById(R.id.txt_actualizacion_desactivada).setVisibility(View.VISIBLE);
            }
        }

        // Representación del texto con el estado de actualización
        statusText = findViewById(R.id.txtSplashScreen);

        // Obtener el progreso del Splash Screen
        ProgressBar progreso = findViewById(R.id.pbSplashScreen);
        // The progress bar is tinted white whatever the theme.
        progreso.getIndeterminateDrawable().setColorFilter(a_2.a(Color.WHITE, 6));

    }

    /**
     *
     * Se sobreescribe el método onResume() para poder cargar o actualizar los archivos de emisoras
     */
    @Override
    public void onResume() {
        super.onResume();

        if (started) {
            return;
        }
        started = true;

        // With favorites, no load or update is started and the main screen is opened after the ad
        // wait.
        if (FavoritesManager.getInstance().hasFavorites()) {
            statusText.setText(getResources().getText(R.string.msjSplashLeyendo));
            waitAndLaunch();
        } else {
            // Si no hace falta actualizar y existen las listas locales, se cargan; si no, se actualizan
            if (!needsUpdate) {
                Context applicationContext = getApplicationContext();
                // Both station files must exist to load locally; if either is missing, they are
                // downloaded even when no update is due.
                boolean stationFilesExist = new File(applicationContext.getFilesDir() + "/Emisoras/destacadas.xml").exists()
                        && new File(applicationContext.getFilesDir() + "/Emisoras/locales.xml").exists();

                if (stationFilesExist) {
                    statusText.setText(getResources().getText(R.string.msjSplashLeyendo));
                    // Loading ends with a broadcast to localLoadReceiver, which then calls
                    // waitAndLaunch.
                    FavoritesManager.getInstance().startLoading(getApplicationContext());
                } else {
                    statusText.setText(getResources().getText(R.string.msjSplashActualizando));
                    // The update ends with a broadcast to updateReceiver, which then calls
                    // waitAndLaunch.
                    FavoritesManager.getInstance().startUpdate(getApplicationContext());
                }
            } else {
                statusText.setText(getResources().getText(R.string.msjSplashActualizando));
                FavoritesManager.getInstance().startUpdate(getApplicationContext());
            }
        }

    }

    /**
     *
     * Espera a que se haya cargado el anuncio (como máximo 10 segundos) antes de cargar el Main.
     */
    public final void waitAndLaunch() {

        // If an ad is already loaded, the main screen opens at once without a timer.
        if (AdSession.getInstance().interstitialAd != null) {
            launchMainActivity();
        } else {
            // The ad is checked every 250 ms for at most 10000 ms, about 40 checks, before the
            // main screen opens anyway.
            adWaitTimer = new CountDownTimer(10000L, 250L) {

                // Overrides
                @Override
                public void onTick(long millisUntilFinished) {

                    // Comprobar que el anuncio se ha cargado o que la carga ha terminado
                    if (AdSession.getInstance().interstitialAd != null || AdSession.getInstance().loadFailed) {
                        // The timer is cancelled so that onFinish does not launch the main screen
                        // a second time.
                        cancel();
                        launchMainActivity();
                    }

                }

                @Override
                public void onFinish() {
                    launchMainActivity();
                }

            }.start();
        }

    }

    /**
     *
     * Se sobreescribe el método onDestroy() para finalizar correctamente la Activity
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // A screen that is gone opens no main screen.
        if (adWaitTimer != null) {
            adWaitTimer.cancel();
        }

        // This tag must match the one used to register in onCreate.
        NetworkChecker.getInstance().unregister("Origen.Monitor.Activity.SplashScreen");

        // Se eliminan los BroadcastReceiver
        unregisterReceiver(updateReceiver);
        // The receivers are registered in onCreate, so each must be unregistered exactly once
        // here.
        unregisterReceiver(localLoadReceiver);

    }

    // Otros métodos
    /**
     *
     * Carga el Main de la aplicación y finaliza la Splash Screen.
     *
     */
    public final void launchMainActivity() {

        // Configurar el Intent
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), ActivityPrincipal.class);
        // Setting the package keeps the intent within this app.
        intent.setPackage(getPackageName());

        // Lanzar la actividad
        startActivity(intent);

        // Transición del Splash al Main
        overridePendingTransition(R.anim.animacion_entrada_activity, R.anim.animacion_salida_activity);

        // The splash is finished so that going back from the main screen does not return to it.
        finish();

    }

}
