// Stand-in for the Google Mobile Ads SDK internals (not served here; no ad is ever loaded): written from this project's callers; only the members they use.
package g6;

import android.content.Context;

/**
 * An SDK flag with its default value. {@link #n3}: initialization is available this session.
 */
public final class ms {

    public static final ms n3 = new ms(true);

    public final boolean defaultValue;

    public ms(boolean defaultValue) {
        this.defaultValue = defaultValue;
    }

    /** Would load the flags' served values; the stand-in has none, so the defaults hold. */
    public static void c(Context context) {
    }
}
