// Stand-in for Firebase Analytics and Crashlytics (not served here): keeps in memory what it is given and logs it; written from this project's callers; only the members they use.
package l6;

/**
 * Completes the future with the tracker's subtitle (tracker.subtitle()).
 */
public class GetSubtitleTask implements Runnable {

    public final AnalyticsTracker tracker;
    public final ResultFuture result;

    public GetSubtitleTask(AnalyticsTracker tracker, ResultFuture result) {
        this.tracker = tracker;
        this.result = result;
    }

    @Override
    public void run() {
        result.set(tracker.subtitle());
    }
}
