package utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/**
 * Registro de los receptores de los broadcasts de la App; el llamador los elimina con
 * unregisterReceiver.
 */
public final class BroadcastRegistry {

    public static void register(String action, Context context, BroadcastReceiver receiver) {
        context.registerReceiver(receiver, new IntentFilter(action));
    }
}
