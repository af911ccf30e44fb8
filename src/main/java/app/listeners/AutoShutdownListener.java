/*
 * When the auto-shutdown dialog is confirmed, the option selected in the number picker is passed
 * to the player service as a delay in milliseconds, and the action is logged to analytics.
 */
package app.listeners;

import android.os.Bundle;

import com.shawnlin.numberpicker.NumberPicker;

import java.util.ArrayList;

import analytics.Analytics;
import l2.b_2;
import l2.g_2;
import brivorio.miradio.activities.ActivityPrincipal;

public final class AutoShutdownListener implements g_2.d_2 {
   public final ActivityPrincipal activity;
   /**
    * Holds numeric strings, and the picker's value is used as an index into this list.
    */
   public final ArrayList options;
   public final NumberPicker picker;

   public AutoShutdownListener(ActivityPrincipal activity, ArrayList options, NumberPicker picker) {
      this.activity = activity;
      this.options = options;
      this.picker = picker;
   }

   @Override
   public final void b(g_2 dialog, b_2 action) {
      // Unless the service is bound, the choice is silently ignored and nothing is logged.
      if (activity.serviceBound) {
         // Selected option is in minutes
         activity.player.scheduleAutoShutdown(Long.parseLong((String) options.get(picker.getValue())) * 60L * 1000L, false);
         Bundle bundle = new Bundle();
         bundle.putString("Accion", "Programar Apagado Autom\u00e1tico");
         Analytics.getInstance(activity.getApplicationContext()).logEvent("Usuario", bundle);
      }
   }
}
