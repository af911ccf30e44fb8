// Stand-in for the Google Mobile Ads SDK (not served here; no ad is ever loaded): written from this project's callers; only the members they use.
package h5;

/**
 * OnInitializationCompleteListener.
 */
public interface b_2 {

    void a(a_2 status);
}
