// Stand-in for the Google Mobile Ads SDK (not served here; no ad is ever loaded): written from this project's callers; only the members they use.
package d5;

/**
 * FullScreenContentCallback: no-op hooks for a full-screen ad's life.
 */
public abstract class j_2 {

    /** The ad was dismissed. */
    public void a() {
    }

    /** The ad failed to show. */
    public void b(a_2 error) {
    }

    /** The ad showed. */
    public void c() {
    }
}
