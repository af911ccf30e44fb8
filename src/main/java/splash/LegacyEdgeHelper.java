package splash;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Prepara la ventana de la splash screen para ocupar toda la pantalla, bajo las barras del
 * sistema.
 */
public class LegacyEdgeHelper {

    public final Activity activity;

    public LegacyEdgeHelper(Activity activity) {
        this.activity = activity;
    }

    public void apply() {
        // Lets the window extend past the screen limits, under the status and navigation bars.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }
}
