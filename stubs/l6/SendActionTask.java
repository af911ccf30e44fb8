// Stand-in for Firebase Analytics and Crashlytics (not served here): keeps in memory what it is given and logs it; written from this project's callers; only the members they use.
package l6;

import android.os.Bundle;

/**
 * Sends a custom event: kept and logged, without the default parameters.
 */
public class SendActionTask implements Runnable {

    public final AnalyticsTracker tracker;
    public final String origin;
    public final String name;
    public final Bundle params;

    public SendActionTask(AnalyticsTracker tracker, String origin, String name, Bundle params) {
        this.tracker = tracker;
        this.origin = origin;
        this.name = name;
        this.params = params;
    }

    @Override
    public void run() {
        tracker.sendAction(origin, name, params, false, true, null);
    }
}
