// Stand-in for the Google Mobile Ads SDK (not served here; no ad is ever loaded): written from this project's callers; only the members they use.
package d5;

import android.content.Context;
import android.widget.FrameLayout;

import g6.fr;
import g6.ga0;

/**
 * AdView: a banner slot that stays empty; every load reports a failure to its listener.
 */
public class g_2 extends FrameLayout {

    public final fr s = new fr();
    public String adUnitId;
    public f_2 adSize;
    public c_2 adListener;

    public g_2(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(f_2 adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(c_2 adListener) {
        this.adListener = adListener;
    }

    /**
     * Loads a banner: the stand-in has none, so the listener hears of the failure on the main
     * looper.
     */
    public void a(e_2 request) {
        // No check that the ad size and unit id are set, unlike AdView, which throws.
        ga0.b.post(() -> adListener.c(new k_2(k_2.NO_FILL, "No ad: ads are not served in this build")));
    }
}
