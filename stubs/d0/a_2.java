// Stand-in for AndroidX ContextCompat (not served here): written from this project's callers; only the members they use.
package d0;

import android.content.Context;

public final class a_2 {

    /**
     * The colour value of a colour resource.
     */
    public static int a(Context context, int colorRes) {
        // Context.getColor needs API 23; ContextCompat also reads the colour on older releases.
        return context.getColor(colorRes);
    }
}
