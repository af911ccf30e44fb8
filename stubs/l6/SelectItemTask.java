// Stand-in for Firebase Analytics and Crashlytics (not served here): keeps in memory what it is given and logs it; written from this project's callers; only the members they use.
package l6;

public class SelectItemTask implements Runnable {

    public final AnalyticsTracker tracker;
    public final String itemId;

    public SelectItemTask(AnalyticsTracker tracker, String itemId) {
        this.tracker = tracker;
        this.itemId = itemId;
    }

    @Override
    public void run() {
        tracker.selectItem(itemId);
    }
}
