// Stand-in for AndroidX NotificationManagerCompat (not served here): written from this project's callers; only the members they use.
package c0;

import android.app.NotificationManager;
import android.content.Context;

public class o_2 {

    /** Cancels every notification of a package. */
    public static class a_2 {
        public final String a;

        public a_2(String packageName) {
            a = packageName;
        }
    }

    public final NotificationManager b_4;

    public o_2(Context context) {
        b_4 = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Runs the task; an app can only cancel its own package's notifications.
     */
    public void b(a_2 task) {
        // The task's package is ignored here.
        b_4.cancelAll();
    }
}
