package helpers;

import android.content.Context;
import android.widget.Toast;

/**
 * Muestra mensajes cortos al usuario.
 */
public class ToastHelper {

    /**
     * duration goes straight to Toast, so pass Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
     */
    public void show(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
