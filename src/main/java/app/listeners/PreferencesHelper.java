/*
 * Static shortcuts for reading and writing booleans in the app's default SharedPreferences.
 */
package app.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class PreferencesHelper {
   /**
    * The primitive is boxed into Boolean; def is returned when the key is absent.
    */
   public static Boolean getBoolean(Context context, String prefName, boolean def) {
      return getPreferences(context).getBoolean(prefName, def);
   }

   public static void putBoolean(Context context, String prefName, boolean value) {
      // apply() writes in the background and reports no result.
      getPreferences(context).edit().putBoolean(prefName, value).apply();
   }

   public static SharedPreferences getPreferences(Context context) {
      return PreferenceManager.getDefaultSharedPreferences(context);
   }
}
