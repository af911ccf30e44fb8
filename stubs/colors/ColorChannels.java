// Stand-in for AndroidX ColorUtils.setAlphaComponent (not served here): written from this project's caller (app.paint.shadow.ShadowRenderer).
package colors;

public final class ColorChannels {

    /** The colour with its alpha channel replaced (alpha 0 to 255). */
    public static int withAlpha(int color, int alpha) {
        // No alpha range check, unlike ColorUtils, which throws outside 0-255.
        return (color & 0x00ffffff) | (alpha << 24);
    }
}
