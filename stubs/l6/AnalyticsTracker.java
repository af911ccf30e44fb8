// Stand-in for Firebase Analytics and Crashlytics (not served here): keeps in memory what it is given and logs it; written from this project's callers; only the members they use.
package l6;

import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The analytics and crash-reporting client. Keeps the events (as "name params"), user properties
 * and exceptions it is given, and logs each. For app.remote.ServiceClient it also keeps a stack of
 * selected items (the last one is the title), default event parameters and an instance id; its
 * queued work runs on {@link #executor}.
 */
public class AnalyticsTracker {

    private static final String TAG = "AnalyticsTracker";

    public final List<String> events = Collections.synchronizedList(new ArrayList<>());
    public final Map<String, String> userProperties = Collections.synchronizedMap(new LinkedHashMap<>());
    public final List<Throwable> exceptions = Collections.synchronizedList(new ArrayList<>());
    public final List<String> items = Collections.synchronizedList(new ArrayList<>());
    /** Parameters added to every later event sent with defaults. */
    public final Bundle defaultParams = new Bundle();
    public final String instanceId = UUID.randomUUID().toString();

    public final Executor executor = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, TAG);
        thread.setDaemon(true);
        return thread;
    });

    /** Sets (or with a null value removes) a user property; origin and the flag are not kept. */
    public void setUserProperty(String origin, String name, String value, boolean flag) {
        Log.i(TAG, "user property " + name + "=" + value);
        if (value == null) {
            userProperties.remove(name);
        } else {
            userProperties.put(name, value);
        }
    }

    public void logEvent(String name, Bundle params) {
        // Nothing is checked here, while Firebase Analytics limits event names to 40 characters
        // and events to 25 parameters.
        sendAction(null, name, params, true, true, null);
    }

    public void recordException(Throwable error) {
        Log.i(TAG, "exception", error);
        // A null error is kept here, while Crashlytics ignores a null exception.
        exceptions.add(error);
    }

    /**
     * Keeps the event "name params"; with {@code withDefaults} the default parameters are added
     * under the event's own. Without {@code log} it is kept but not logged. The origin and time are
     * not kept.
     */
    public void sendAction(String origin, String name, Bundle params, boolean withDefaults, boolean log, Long time) {
        Bundle all = params;
        synchronized (defaultParams) {
            if (withDefaults && !defaultParams.isEmpty()) {
                all = new Bundle(defaultParams);
                if (params != null) {
                    all.putAll(params);
                }
            }
        }
        String event = name + " " + all;
        if (log) {
            Log.i(TAG, "event " + event);
        }
        events.add(event);
    }

    public void sendExtras(Bundle extras) {
        synchronized (defaultParams) {
            defaultParams.putAll(extras);
        }
    }

    /** How many events were kept so far. */
    public long position() {
        return events.size();
    }

    /** How many kept events have this name. */
    public int count(String name) {
        int count = 0;
        synchronized (events) {
            for (String event : events) {
                if (event.startsWith(name + " ")) {
                    count++;
                }
            }
        }
        return count;
    }

    /** The kept events whose name starts with the prefix (origin is not kept, so not checked). */
    public List<String> children(String origin, String prefix) {
        List<String> found = new ArrayList<>();
        synchronized (events) {
            for (String event : events) {
                if (event.startsWith(prefix)) {
                    found.add(event);
                }
            }
        }
        return found;
    }

    /**
     * The user properties whose name starts with the prefix; with {@code includeEmpty} also the
     * ones set to an empty value.
     */
    public Map<String, String> options(String origin, String prefix, boolean includeEmpty) {
        Map<String, String> found = new LinkedHashMap<>();
        synchronized (userProperties) {
            for (Map.Entry<String, String> property : userProperties.entrySet()) {
                if (property.getKey().startsWith(prefix) && (includeEmpty || !property.getValue().isEmpty())) {
                    found.put(property.getKey(), property.getValue());
                }
            }
        }
        return found;
    }

    public void selectItem(String itemId) {
        Log.i(TAG, "select " + itemId);
        items.add(itemId);
    }

    public void deleteItem(String itemId) {
        Log.i(TAG, "delete " + itemId);
        items.remove(itemId);
    }

    /** The last selected item, or null. */
    public String title() {
        synchronized (items) {
            return items.isEmpty() ? null : items.get(items.size() - 1);
        }
    }

    /** The item selected before the last one, or null. */
    public String subtitle() {
        synchronized (items) {
            return items.size() < 2 ? null : items.get(items.size() - 2);
        }
    }

    /** "active" while an item is selected, else "idle". */
    public String status() {
        return items.isEmpty() ? "idle" : "active";
    }
}
