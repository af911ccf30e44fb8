// Stand-in for the Google Mobile Ads SDK (not served here; no ad is ever loaded): written from this project's callers; only the members they use.
package d5;

/**
 * AdListener: no-op hooks for a banner's load result.
 */
public abstract class c_2 {

    /** The ad loaded. */
    public void e() {
    }

    /** The ad failed to load. */
    public void c(k_2 error) {
    }
}
