/*
 * Click handler whose action depends on the selector given at construction: 0 closes an
 * ActivityBuscador with a custom transition, and any other value sets menu option 9 on an
 * ActivityPrincipal and calls d(false) on its drawer layout.
 */
package app.listeners;

import android.view.View;

import brivorio.miradio.activities.ActivityBuscador;
import brivorio.miradio.activities.ActivityPrincipal;
import brivorio.miradiopt.R;

public final class NavClickListener implements View.OnClickListener {
   public final int selector;
   /**
    * Cast in onClick to the type the selector expects, so a mismatched pair throws
    * ClassCastException.
    */
   public final Object target;
   public NavClickListener(ThemedServiceActivity activity, int selector) {
      this.selector = selector;
      this.target = activity;
   }

   @Override
   public final void onClick(View view) {
      switch (selector) {
         case 0: {
            final ActivityBuscador activity = (ActivityBuscador)target;

            activity.finish();
            // Called right after finish() so these animations replace the default exit transition.
            activity.overridePendingTransition(R.anim.animacion_transicion_activity_izquierda_a_derecha, R.anim.animacion_transicion_activity_derecha_a_izquierda);
            break;
         }

         default: {
            final ActivityPrincipal activity = (ActivityPrincipal)target;
            activity.opcionMenuSeleccionada = 9;
            activity.drawerLayout.d(false);
            break;
         }
      }
   }
}
