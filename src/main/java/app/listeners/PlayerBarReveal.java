/*
 * Override of c_2.e() that makes the main activity's contenedorPublicidad visible again and, when
 * a station is loaded, reselects it.
 */
package app.listeners;

import android.view.View;

import d5.c_2;
import brivorio.miradio.activities.ActivityPrincipal;

public class PlayerBarReveal extends c_2 {
   public final ActivityPrincipal activity;
   public PlayerBarReveal(ActivityPrincipal activity) {
      super();
      this.activity = activity;
   }

   @Override
   public void e() {
      // Once the container is visible, further calls do nothing.
      if (activity.contenedorPublicidad.getVisibility() != View.VISIBLE) {
         activity.contenedorPublicidad.setVisibility(View.VISIBLE);

         if ( activity.serviceBound && activity.player.hasStation() ) {
            activity.selectStation(activity.player.currentStation.id, true);
         }
      }
   }
}
