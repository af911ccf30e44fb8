// Stand-in for material-dialogs' DialogUtils (not served here): written from this project's callers; only the members they use.
package n2;

import android.content.Context;
import android.content.res.ColorStateList;

public final class b_2 {

    /** Button text colours: the colour itself, faded when the button is disabled. */
    public static ColorStateList b(Context context, int color) {
        int[][] states = {{-android.R.attr.state_enabled}, {}};
        return new ColorStateList(states, new int[]{(color & 0x00ffffff) | 0x61000000, color});
    }
}
