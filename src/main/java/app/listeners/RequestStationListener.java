package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import brivorio.miradio.activities.ActivityBuscadorDespertador;
import brivorio.miradiopt.R;
import helpers.ToastHelper;

/**
 * Listener Solicitar Emisora
 */
public final class RequestStationListener implements View.OnClickListener {

    public final ActivityBuscadorDespertador activity;

    /**
     * Constructor de la CLASE.
     *
     * @param activity Actividad del Buscador.
     */
    public RequestStationListener(ActivityBuscadorDespertador activity) { this.activity = activity; }

    /**
     * This sends the same mail request as the drawer's case 7. The event is logged before
     * launching, and a toast is shown instead of an uncaught exception when no email client is
     * installed.
     */
    @Override
    public final void onClick(View view) {

        // Creamos el objeto Intent
        Intent intent = new Intent(Intent.ACTION_SENDTO);

        // Limitamos el Intent a clientes de correo
        intent.setData(Uri.parse("mailto:"));

        // Dirección de correo
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@radio.example"});

        // Asunto del correo
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getApplicationContext().getResources().getString(R.string.SubjectSolicitarEmisora_PT));

        // Cuerpo del correo
        intent.putExtra(Intent.EXTRA_TEXT, activity.getResources().getString(R.string.txtCuerpoEmail));

        // GA
        Bundle params = new Bundle();
        params.putString("Accion", "Solicitar Emisora");

        // Log Event
        analytics.Analytics.getInstance(activity.getApplicationContext()).logEvent("Usuario", params);

        // Lanzamos la app Mail
        try {

            // Lanzamos el intent
            activity.startActivity(intent);

            // Excepción
        } catch (ActivityNotFoundException ex) {

            // Lanzamos un Toast de error
            new ToastHelper().show(activity.getApplicationContext(), activity.getResources().getString(R.string.noHayClientesCorreo), Toast.LENGTH_SHORT);
        }
    }
}
