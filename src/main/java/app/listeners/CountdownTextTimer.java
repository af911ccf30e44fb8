/*
 * Countdown that writes the remaining time into a TextView on each tick, as HH:MM:SS or MM:SS.
 */
package app.listeners;

import android.os.CountDownTimer;
import android.widget.TextView;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import brivorio.miradio.activities.ActivityPrincipal;

public class CountdownTextTimer extends CountDownTimer {
   public final TextView display;
   public final ActivityPrincipal activity;
   public CountdownTextTimer(ActivityPrincipal activity, long millisInFuture, long countDownInterval, TextView display) {
      super(millisInFuture, countDownInterval);
      this.activity = activity;
      this.display = display;
   }

   @Override
   public void onTick(long millisUntilFinished) {
      TimeUnit unit = TimeUnit.MILLISECONDS;
      // Hours wrap at 24, so 25 hours left shows as 01:00:00.
      long hours = unit.toHours(millisUntilFinished) % 24L;
      long minutes = unit.toMinutes(millisUntilFinished) % 60L;
      long seconds = unit.toSeconds(millisUntilFinished) % 60L;
      // Hours are only shown while there is at least one left
      String text = (hours > 0L ? "" + String.format(Locale.US, "%02d", Long.valueOf(hours)) + ":" : "")
            + String.format(Locale.US, "%02d", Long.valueOf(minutes)) + ":"
            + String.format(Locale.US, "%02d", Long.valueOf(seconds));
      display.setText(text);
   }

   /**
    * Nothing happens here, so the display keeps whatever the last onTick wrote.
    */
   @Override
   public void onFinish() {

   }
}
