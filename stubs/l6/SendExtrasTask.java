// Stand-in for Firebase Analytics and Crashlytics (not served here): keeps in memory what it is given and logs it; written from this project's callers; only the members they use.
package l6;

import android.os.Bundle;

public class SendExtrasTask implements Runnable {

    public final AnalyticsTracker tracker;
    public final Bundle extras;

    public SendExtrasTask(AnalyticsTracker tracker, Bundle extras) {
        this.tracker = tracker;
        this.extras = extras;
    }

    @Override
    public void run() {
        tracker.sendExtras(extras);
    }
}
