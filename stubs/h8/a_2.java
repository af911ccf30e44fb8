// Stand-in for the Google Mobile Ads SDK (not served here; no ad is ever loaded): written from this project's callers; only the members they use.
package h8;

import d5.k_2;

/**
 * InterstitialAdLoadCallback: no-op hooks for an interstitial's load result.
 */
public abstract class a_2 {

    /** The load failed. */
    public void f(k_2 error) {
    }

    /** The ad (an l5.a_2) loaded. */
    public void g(Object ad) {
    }
}
