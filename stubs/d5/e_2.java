// Stand-in for the Google Mobile Ads SDK (not served here; no ad is ever loaded): written from this project's callers; only the members they use.
package d5;

/**
 * AdRequest, made from its builder; the stand-in's requests carry nothing.
 */
public final class e_2 {

    public e_2(a_2 builder) {
    }

    /** AdRequest.Builder. */
    public static final class a_2 {
    }
}
