// Stand-in for AppCompat's styleable ActionBarLayout (not served here): the one attribute g.ActionBar.LayoutParams reads.
package a5;

public final class f0_2 {

    /** Index 0: layout_gravity. */
    public static final int[] t = {android.R.attr.layout_gravity};
}
