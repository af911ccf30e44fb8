/*
 * When a dialog is dismissed, stops the main activity's countdown timer if one is running.
 */
package app.listeners;

import android.content.DialogInterface;
import android.os.CountDownTimer;

import brivorio.miradio.activities.ActivityPrincipal;

public final class CountdownDismissListener implements DialogInterface.OnDismissListener {
    public final ActivityPrincipal activity;

    public CountdownDismissListener(ActivityPrincipal activityPrincipal) {
        this.activity = activityPrincipal;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        ActivityPrincipal activityPrincipal = this.activity;
        CountDownTimer countDownTimer = activityPrincipal.countDownTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // Clearing the field marks that no countdown is running, so a second dismiss finds
            // null and does nothing.
            activityPrincipal.countDownTimer = null;
        }
    }
}
