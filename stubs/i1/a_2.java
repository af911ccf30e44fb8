// Stand-in for AndroidX PreferenceManager (not served here): written from this project's callers; only the members they use.
package i1;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class a_2 {

    /**
     * The app's default shared preferences.
     */
    public static SharedPreferences a(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
