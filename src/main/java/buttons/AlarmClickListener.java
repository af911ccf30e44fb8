package buttons;

import android.content.Intent;
import android.view.View;

import brivorio.miradio.activities.ActivityDespertador;
import brivorio.miradio.activities.ActivityPrincipal;
import brivorio.miradiopt.R;

/**
 * Same kind-to-target contract as app.listeners.GridModeClickListener; only kind 2 is used: the main toolbar's
 * alarm icon, which opens the alarm screen.
 */
public final class AlarmClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public AlarmClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        ActivityPrincipal activity = (ActivityPrincipal) target;
        activity.startActivity(new Intent(activity, ActivityDespertador.class).setPackage(activity.getPackageName()));
        activity.overridePendingTransition(R.anim.animacion_entrada_activity, R.anim.animacion_salida_activity);
    }
}
