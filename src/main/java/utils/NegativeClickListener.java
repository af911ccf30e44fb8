package utils;

import app.settings.AppSettings;
import brivorio.miradio.activities.ActivityPrincipal;
import l2.b_2;
import l2.g_2;
import app.listeners.PreferencesHelper;

/**
 * "Later" in the rate dialog: the start counter begins again, so the dialog shows after as many
 * starts once more.
 */
public final class NegativeClickListener implements g_2.d_2 {
    public final ActivityPrincipal activity;

    public NegativeClickListener(ActivityPrincipal activity) {
        this.activity = activity;
    }

    @Override
    public void b(g_2 dialog, b_2 which) {
        // Resets both the in-memory counter and the stored ContEjecuciones, so settings read back
        // later agree.
        AppSettings.getInstance().launchCount = 0L;
        PreferencesHelper.getPreferences(activity.getApplicationContext()).edit().putLong("ContEjecuciones", 0L).apply();
    }
}
