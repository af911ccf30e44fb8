// Stand-in for a library float helper (not served here): written from this project's caller (app.scroll.FlingScroller).
package app.util;

public final class FloatFormulas {

    /** (a - b) * c + d */
    public static float subtractMultiplyAdd(float a, float b, float c, float d) {
        return (a - b) * c + d;
    }
}
