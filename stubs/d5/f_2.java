// Stand-in for the Google Mobile Ads SDK (not served here; no ad is ever loaded): written from this project's callers; only the members they use.
package d5;

/**
 * AdSize: width and height in dp.
 */
public final class f_2 {

    /** The size used when no adaptive size can be worked out. */
    public static final f_2 q = new f_2(320, 50);

    public final int width;
    public final int height;
    /** Set when the size is an anchored adaptive one. */
    public boolean d;

    public f_2(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
