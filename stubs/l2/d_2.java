// Stand-in for material-dialogs' GravityEnum (not served here): written from this project's callers; only the members they use.
package l2;

import android.view.Gravity;

/** Horizontal alignment of the dialog's content text. */
public enum d_2 {
    START(Gravity.START), CENTER(Gravity.CENTER_HORIZONTAL), END(Gravity.END);

    public final int gravity;

    d_2(int gravity) {
        this.gravity = gravity;
    }
}
