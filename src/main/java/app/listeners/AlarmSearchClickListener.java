/*
 * On click, opens ActivityBuscadorDespertador from the alarm screen and applies the custom enter
 * and exit animations.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import brivorio.miradio.activities.ActivityBuscadorDespertador;
import brivorio.miradio.activities.ActivityDespertador;
import brivorio.miradiopt.R;

public final class AlarmSearchClickListener implements View.OnClickListener {

    public final ActivityDespertador activity;

    public AlarmSearchClickListener(ActivityDespertador activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // setPackage restricts the intent to this app's own package.
        activity.startActivity(new Intent(activity.getApplicationContext(), ActivityBuscadorDespertador.class).setPackage(activity.getPackageName()));
        activity.overridePendingTransition(R.anim.animacion_entrada_activity, R.anim.animacion_salida_activity);
    }
}
