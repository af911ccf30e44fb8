package brivorio.miradio.global;

import android.app.Application;

import app.settings.AppSettings;

/**
 * Estado de la sesión de la App, compartido por todas las pantallas mientras vive el proceso.
 */
public class SesionApp extends Application {

    // El contador de ejecuciones ya se incrementó en esta sesión
    public boolean contadorIncrementado = false;

    // Temporizador de apagado automático y su hora de fin (milisegundos)
    public boolean apagadoAutomaticoActivo = false;
    public long finApagadoAutomatico = 0L;

    // Página del paginador principal que se muestra
    public int paginaSeleccionada = 0;

    // Último estilo (tema) aplicado a una pantalla
    public int temaAplicado = 0;

    @Override
    public void onCreate() {
        super.onCreate();

        // Con "iniciar en favoritas" la App abre en la página de favoritas
        paginaSeleccionada = AppSettings.getInstance().isStartOnFavorites(this) ? 2 : 0;
    }

    public int getPaginaSeleccionada() {
        return paginaSeleccionada;
    }
}
