package splash;

import android.app.Activity;

/**
 * Android 12 (API 31) y posteriores: la ventana deja de ajustarse a las barras del sistema.
 */
public class ModernEdgeHelper extends LegacyEdgeHelper {

    public ModernEdgeHelper(Activity activity) {
        super(activity);
    }

    @Override
    public void apply() {
        // Needs API 30 or later. super is not called, so the legacy flag is not added.
        activity.getWindow().setDecorFitsSystemWindows(false);
    }
}
