package callbacks;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import app.settings.AppSettings;
import brivorio.miradio.activities.ActivityPrincipal;
import brivorio.miradiopt.R;
import l2.b_2;
import l2.g_2;

/**
 * "Rate now" in the rate dialog: opens the app's page in the store and never asks again.
 */
public final class RateNowCallback implements g_2.d_2 {
    public final ActivityPrincipal activity;

    public RateNowCallback(ActivityPrincipal activity) {
        this.activity = activity;
    }

    @Override
    public void b(g_2 dialog, b_2 which) {
        AppSettings.getInstance().setHideNotice(activity.getApplicationContext(), true);
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.urlMarket_PT))));
        } catch (ActivityNotFoundException e) {
            // No store app: nothing to open.
        }
    }
}
