// Stand-in for AndroidX BlendModeColorFilterCompat (not served here): written from this project's callers; only the members they use.
package f0;

import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.ColorFilter;

public final class a_2 {

    /**
     * A colour filter with the given blend mode, numbered from 1 in BlendMode's order (6 is
     * SRC_IN).
     */
    public static ColorFilter a(int color, int mode) {
        // BlendModeColorFilter needs API 29; the AndroidX helper uses a PorterDuff filter on older
        // releases.
        return new BlendModeColorFilter(color, BlendMode.values()[mode - 1]);
    }
}
