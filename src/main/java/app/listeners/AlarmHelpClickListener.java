/*
 * On click, inflates the alarm help layout, makes the links in the address TextView clickable, and
 * shows a g_2 built from that view with the theme background. The dialog is stored in
 * activity.dialog before it is shown, and an analytics event "Usuario" with Accion "Ver Ayuda
 * Despertador" is logged each time.
 */
package app.listeners;

import android.os.Build;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import l2.g_2;

import theme.ThemeColors;

import analytics.Analytics;

import brivorio.miradio.activities.ActivityDespertador;
import brivorio.miradiopt.R;

public final class AlarmHelpClickListener implements View.OnClickListener {

    public final ActivityDespertador activity;

    public AlarmHelpClickListener(ActivityDespertador activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        View dialogView = View.inflate(activity, R.layout.activity_despertador_dialogo_warning, null);
        ((TextView) dialogView.findViewById(R.id.direccionCorreoAyuda)).setMovementMethod(LinkMovementMethod.getInstance());
        // On API levels below 21 the logo keeps the image set in the layout; from 21 on it is
        // swapped for one of two image resources chosen by isDarkTheme.
        if (Build.VERSION.SDK_INT >= 21) {
            ((ImageView) dialogView.findViewById(R.id.logo_moldesbros))
                    .setImageResource(ThemeColors.isDarkTheme(activity.getApplicationContext()) ? 2131231050 : 2131231051);
        }
        g_2.a_2 builder = new g_2.a_2(activity);
        builder.e(R.string.txtDespertador);
        builder.b(dialogView, true);
        builder.d(R.string.msjAceptar);
        builder.I = ThemeColors.getBackgroundColor(activity.getApplicationContext());
        (activity.dialog = new g_2(builder)).show();
        Bundle bundle = new Bundle();
        bundle.putString("Accion", "Ver Ayuda Despertador");
        Analytics.getInstance(activity.getApplicationContext()).logEvent("Usuario", bundle);
    }
}
