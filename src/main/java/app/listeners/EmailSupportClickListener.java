/*
 * Click handler that branches on the selector given at construction. Selector 0 builds a mail
 * intent from an ActivityBuscador, filling in a fixed recipient plus a subject and body from
 * resources, logs the action and launches a mail client. Any other selector opens the track info
 * dialog on an ActivityPrincipal.
 */
package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import analytics.Analytics;
import helpers.ToastHelper;
import brivorio.miradio.activities.ActivityBuscador;
import brivorio.miradio.activities.ActivityPrincipal;
import brivorio.miradiopt.R;

public final class EmailSupportClickListener implements View.OnClickListener {
   public final int selector;
   public final Object target;
   /**
    * The activity passed in must be an ActivityBuscador for selector 0 and an ActivityPrincipal
    * otherwise, because onClick casts it.
    */
   public EmailSupportClickListener(ThemedServiceActivity activity, int selector) {
      this.selector = selector;
      this.target = activity;
   }

   @Override
   public final void onClick(View v) {
      switch (selector) {
         case 0: {
            final ActivityBuscador activity = (ActivityBuscador)target;
            // SENDTO with a bare mailto: URI only resolves to apps that handle email, and the
            // recipient, subject and body arrive as extras.
            Intent intent = new Intent("android.intent.action.SENDTO");
            intent.setData(Uri.parse("mailto:"));
            intent.putExtra("android.intent.extra.EMAIL", new String[]{"support@mail.example"});
            intent.putExtra("android.intent.extra.SUBJECT",
                  activity.getApplicationContext().getResources().getString(R.string.SubjectSolicitarEmisora_PT));
            intent.putExtra("android.intent.extra.TEXT", activity.getResources().getString(R.string.txtCuerpoEmail));
            Bundle bundle = new Bundle();
            bundle.putString("Accion", "Solicitar Emisora");
            // The event is logged before the launch, so it is recorded even when no mail app
            // exists.
            Analytics.getInstance(activity.getApplicationContext()).logEvent("Usuario", bundle);
            try {
               activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
               new ToastHelper().show(activity.getApplicationContext(),
                     activity.getResources().getString(R.string.noHayClientesCorreo), Toast.LENGTH_SHORT);
            }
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
