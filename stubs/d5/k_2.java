// Stand-in for the Google Mobile Ads SDK (not served here; no ad is ever loaded): written from this project's callers; only the members they use.
package d5;

/**
 * LoadAdError: why an ad did not load.
 */
public class k_2 extends a_2 {

    /** No ad was available for the request. */
    public static final int NO_FILL = 3;

    public k_2(int code, String message) {
        super(code, message);
    }
}
