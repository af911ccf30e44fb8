package utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Registro de los receptores de los broadcasts de la App; el llamador los elimina con
 * unregisterReceiver. Desde Android 13 se registran como no exportados: solo los recibe la App.
 */
public final class BroadcastRegistry {

    /**
     * Registers the receiver for this single action.
     */
    public static void register(String action, Context context, BroadcastReceiver receiver) {
        // RECEIVER_NOT_EXPORTED exists from API 33; older versions register without an export
        // flag.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, new IntentFilter(action), Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, new IntentFilter(action));
        }
    }
}
