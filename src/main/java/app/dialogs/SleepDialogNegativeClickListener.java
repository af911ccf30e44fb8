package app.dialogs;

import android.os.Bundle;

import alarm.AlarmHelper;
import analytics.Analytics;
import brivorio.miradio.activities.ActivityPrincipal;
import brivorio.miradio.global.SesionApp;
import l2.b_2;
import l2.g_2;

/**
 * The "stop" button of the sleep timer's countdown dialog: cancels the timer.
 */
public final class SleepDialogNegativeClickListener implements g_2.d_2 {
    public final ActivityPrincipal activity;

    public SleepDialogNegativeClickListener(ActivityPrincipal activity) {
        this.activity = activity;
    }

    @Override
    public void b(g_2 dialog, b_2 which) {
        Bundle params = new Bundle();
        params.putString("Accion", "Cancelar Apagado Autom\u00e1tico");
        Analytics.getInstance(activity.getApplicationContext()).logEvent("Usuario", params);

        // The service's timer sees the cleared flag and does nothing when it runs out.
        ((SesionApp) activity.getApplicationContext()).apagadoAutomaticoActivo = false;
        // The stored flag is cleared as well, so isTimerEnabled reports false afterwards.
        AlarmHelper.setTimerEnabled(activity.getApplicationContext(), false);
        // Resets the toolbar icon and the drawer entry.
        activity.refreshPlaybackState(false);
        // The player is only touched while the activity is bound to the service.
        if (activity.serviceBound) {
            activity.player.updateNotification();
        }
    }
}
