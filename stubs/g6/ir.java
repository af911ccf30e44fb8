// Stand-in for the Google Mobile Ads SDK internals (not served here; no ad is ever loaded): written from this project's callers; only the members they use.
package g6;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import d5.n_2;
import h5.a_2;
import h5.b_2;
import i5.h_2;

/**
 * The MobileAds singleton: initialization state, the listeners waiting for it, the settings
 * manager and the request configuration. Callers lock on {@link #b} around every change.
 */
public final class ir {

    /** The singleton; a test may clear it to start over. */
    public static ir instance;

    public final Object b = new Object();
    /** Initialization started and not finished. */
    public boolean d;
    /** Initialization finished. */
    public boolean e;
    /** Listeners told when initialization finishes. */
    public final List<b_2> a = new ArrayList<>();
    public SettingsManager c;
    public n_2 f = new n_2(-1, -1, null, new ArrayList<>());
    /** The status handed out when initialization is not available this session. */
    public h_2 g;

    public static ir b() {
        if (instance == null) {
            instance = new ir();
        }
        return instance;
    }

    /** The initialization status: ready once initialization finished. */
    public a_2 a() {
        return new h_2(this, e ? h_2.READY : h_2.NOT_READY);
    }

    /** The SDK version. */
    public String c() {
        return "stand-in-0";
    }

    /** Makes the settings manager, once. */
    public void d(Context context) {
        if (c == null) {
            c = new SettingsManager();
        }
    }
}
