// Stand-in for an R8-outlined helper class (not served here): written from this project's callers; only the members they use.
package android.support.v4.media;

import android.content.Context;

public final class c_2 {

    /**
     * Stores a boolean in the default preferences.
     */
    public static void b(Context context, String key, boolean value) {
        i1.a_2.a(context).edit().putBoolean(key, value).apply();
    }

    public static String a(String first, String second, String third) {
        return first + second + third;
    }
}
