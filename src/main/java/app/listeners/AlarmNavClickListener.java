/*
 * Click handler whose action is fixed by the selector given at construction: 0 closes an
 * ActivityBuscadorDespertador with a custom transition, and any other value opens the track info
 * dialog on an ActivityPrincipal.
 */
package app.listeners;

import android.view.View;

import brivorio.miradio.activities.ActivityBuscadorDespertador;
import brivorio.miradio.activities.ActivityPrincipal;
import brivorio.miradiopt.R;

public final class AlarmNavClickListener implements View.OnClickListener {
   public final int selector;
   /**
    * Stored as Object and cast in onClick, so the selector must match the activity's real type or
    * the cast throws ClassCastException.
    */
   public final Object target;
   public AlarmNavClickListener(ThemedServiceActivity activity, int selector) {
      this.selector = selector;
      this.target = activity;
   }

   @Override
   public final void onClick(View view) {
      switch (selector) {
         case 0: {
            final ActivityBuscadorDespertador activity = (ActivityBuscadorDespertador)target;

            activity.finish();
            // This is called right after finish() so that these animations replace the default
            // exit transition.
            activity.overridePendingTransition(R.anim.animacion_transicion_activity_izquierda_a_derecha, R.anim.animacion_transicion_activity_derecha_a_izquierda);
            break;
         }

         default: {
            final ActivityPrincipal activity = (ActivityPrincipal)target;
            activity.showTrackInfoDialog();
            break;
         }
      }
   }
}
