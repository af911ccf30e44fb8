// Stand-in for the Google Mobile Ads SDK internals (not served here; no ad is ever loaded): written from this project's callers; only the members they use.
package g6;

import android.os.Handler;
import android.os.Looper;

/**
 * The SDK's main-thread handler.
 */
public final class ga0 {

    public static final Handler b = new Handler(Looper.getMainLooper());
}
