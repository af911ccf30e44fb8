// Stand-in for Firebase Analytics and Crashlytics (not served here): keeps in memory what it is given and logs it; written from this project's callers; only the members they use.
package l6;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A string result that a queued task completes.
 */
public class ResultFuture {

    private final CountDownLatch done = new CountDownLatch(1);
    private volatile String value;

    public void set(String value) {
        this.value = value;
        done.countDown();
    }

    /** Waits at most {@code ms} milliseconds; null when the result has not come by then. */
    public String get(long ms) {
        try {
            done.await(ms, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return value;
    }
}
