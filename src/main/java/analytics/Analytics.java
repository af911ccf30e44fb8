package analytics;

import android.content.Context;
import android.os.Bundle;

import l6.AnalyticsTracker;

/**
 * Analítica y registro de errores de la App, sobre el tracker de analítica.
 */
public class Analytics {

    public static final Analytics instance = new Analytics();

    public final AnalyticsTracker tracker = new AnalyticsTracker();

    /**
     * The context is ignored. Every caller gets the same shared instance.
     */
    public static Analytics getInstance(Context context) {
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        tracker.logEvent(name, params);
    }

    public void logException(Exception ex) {
        tracker.recordException(ex);
    }
}
