// Stand-in for a library float helper (not served here): written from this project's caller (app.scroll.FlingScroller).
package app.math;

public final class Arithmetic {

    /** (a - b) / c + d */
    public static float subtractDivideAdd(float a, float b, float c, float d) {
        return (a - b) / c + d;
    }
}
