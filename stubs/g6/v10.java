// Stand-in for the Google Mobile Ads SDK internals (not served here; no ad is ever loaded): written from this project's callers; only the members they use.
package g6;

import android.content.Context;

/**
 * The SDK's request client singleton; it only keeps the application context.
 */
public final class v10 {

    public static v10 b;
    public Context context;

    public void a(Context context, String unused) {
        this.context = context.getApplicationContext();
    }
}
