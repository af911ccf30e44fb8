package app.network;

/**
 * Ajustes de las conexiones HTTP de la App.
 */
public final class NetworkConfig {

    public static final String USER_AGENT = "miRadio_PT/1.0 (Android)";
}
