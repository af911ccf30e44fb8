package network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import java.util.HashMap;

/**
 * Monitor de conectividad: cada origen (tag) registra un callback de la red por defecto que
 * mantiene el estado en "connected".
 */
public final class NetworkChecker {

    public static final NetworkChecker instance = new NetworkChecker();

    /**
     * Set from the ConnectivityManager callback thread and read elsewhere, hence volatile. It
     * stays false until the first onAvailable.
     */
    public volatile boolean connected = false;

    public final HashMap<String, ConnectivityManager.NetworkCallback> callbacks = new HashMap<>();
    public ConnectivityManager connectivityManager;

    public static NetworkChecker getInstance() {
        return instance;
    }

    /**
     * Unregister with the same tag to stop this callback.
     */
    public void register(Context context, String tag) {
        connectivityManager = context.getSystemService(ConnectivityManager.class);
        ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                // All tags share this one flag, so the latest event from any callback decides its
                // value.
                connected = true;
            }

            @Override
            public void onLost(Network network) {
                connected = false;
            }
        };
        connectivityManager.registerDefaultNetworkCallback(callback);
        callbacks.put(tag, callback);
    }

    public void unregister(String tag) {
        // A tag that is unknown or already removed does nothing.
        ConnectivityManager.NetworkCallback callback = callbacks.remove(tag);
        if (callback != null) {
            connectivityManager.unregisterNetworkCallback(callback);
        }
    }
}
