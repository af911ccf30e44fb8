package buttons;

import android.content.Intent;
import android.view.View;

import brivorio.miradio.activities.ActivityBuscador;
import brivorio.miradio.activities.ActivityPrincipal;
import brivorio.miradiopt.R;

/**
 * Same kind-to-target contract as app.listeners.GridModeClickListener; only kind 2 is used: the main toolbar's
 * search icon, which opens the station search.
 */
public final class SearchClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public SearchClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        ActivityPrincipal activity = (ActivityPrincipal) target;
        activity.startActivity(new Intent(activity, ActivityBuscador.class).setPackage(activity.getPackageName()));
        activity.overridePendingTransition(R.anim.animacion_entrada_activity, R.anim.animacion_salida_activity);
    }
}
