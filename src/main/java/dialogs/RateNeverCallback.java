package dialogs;

import app.settings.AppSettings;
import brivorio.miradio.activities.ActivityPrincipal;
import l2.b_2;
import l2.g_2;

/**
 * "Never" in the rate dialog: the dialog is not shown again.
 */
public final class RateNeverCallback implements g_2.d_2 {
    public final ActivityPrincipal activity;

    public RateNeverCallback(ActivityPrincipal activity) {
        this.activity = activity;
    }

    @Override
    public void b(g_2 dialog, b_2 which) {
        AppSettings.getInstance().setHideNotice(activity.getApplicationContext(), true);
    }
}
