// Stand-in for the Google Mobile Ads SDK (not served here; no ad is ever loaded): written from this project's callers; only the members they use.
package l5;

import android.app.Activity;
import android.content.Context;

import d5.e_2;
import d5.j_2;
import d5.k_2;
import g6.ga0;

/**
 * InterstitialAd. Loading always fails (reported on the main looper). An instance made directly
 * (as a test does) can be shown: it counts the show and tells its callback; the callback's a()
 * stands for the user closing it.
 */
public class a_2 {

    public j_2 callback;
    /** How many times the ad was shown. */
    public int timesShown;

    public static void a(Context context, String adUnitId, e_2 request, h8.a_2 loadCallback) {
        // Always fails with no fill; the SDK requests an ad.
        ga0.b.post(() -> loadCallback.f(new k_2(k_2.NO_FILL, "No ad: ads are not served in this build")));
    }

    public void b(j_2 callback) {
        this.callback = callback;
    }

    public void d(Activity activity) {
        timesShown++;
        if (callback != null) {
            callback.c();
        }
    }
}
