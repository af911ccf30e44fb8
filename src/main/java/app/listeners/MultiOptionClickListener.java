/*
 * One click listener serves three screens, and kind picks the screen. 0 drives a time picker, 1
 * selects theme 16 on the appearance screen, and any other value toggles playback on the main
 * screen and may show an interstitial ad. target must have the type its kind expects or the cast
 * throws.
 */
package app.listeners;

import android.view.View;

import app.ads.AdSession;
import app.settings.AppSettings;

import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import brivorio.miradio.activities.ActivityApariencia;
import brivorio.miradio.activities.ActivityPrincipal;

public final class MultiOptionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public MultiOptionClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                TimePickerDialog timePicker = (TimePickerDialog) this.target;
                // w0 gets 0 and three flags, then B0() runs; the matching branch in
                // SleepTimerClickListener differs only in passing 2.
                timePicker.w0(0, true, false, true);
                timePicker.B0();
                return;
            }
            case 1: {
                ActivityApariencia activityApariencia = (ActivityApariencia) this.target;
                // The theme is set and the activity recreated only when theme 16 is not already
                // current, so repeat taps do nothing.
                if (AppSettings.getInstance().getThemeIndex(activityApariencia.getApplicationContext()) != 16) {
                    AppSettings.getInstance().setThemeIndex(activityApariencia.getApplicationContext(), 16);
                    activityApariencia.recreate();
                    return;
                }
                return;
            }
            default: {
                ActivityPrincipal activityPrincipal = (ActivityPrincipal) this.target;
                // The player state is captured before togglePlayback is called, so toggling on this
                // click does not change whether an ad may show now.
                boolean startsPlayback = activityPrincipal.serviceBound && activityPrincipal.player.hasStation() && !activityPrincipal.player.isActive();
                // Without a bound service, playback is left alone, but the ad check and click
                // count below still run.
                if (activityPrincipal.serviceBound) {
                    activityPrincipal.player.togglePlayback(activityPrincipal.getClass().getSimpleName());
                }
                // An ad shows only when AdSession.canShow allows it and this click starts
                // playback: the service is bound, a station is loaded, and the player was not
                // active.
                if (AdSession.getInstance().canShow(activityPrincipal.getApplicationContext()) && startsPlayback) {
                    AdSession adSession = AdSession.getInstance();
                    l5.a_2 interstitialAd = adSession.interstitialAd;
                    if (interstitialAd != null) {
                        // clickCount is reset only when an ad object exists and is about to show;
                        // registerClick is still called for this click afterwards in every case.
                        adSession.clickCount = 0;
                        interstitialAd.d(activityPrincipal);
                    }
                }
                AdSession.getInstance().registerClick(activityPrincipal.getApplicationContext());
                return;
            }
        }
    }
}
