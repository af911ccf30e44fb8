// Stand-in for Firebase Crashlytics (not served here): written from this project's callers (app.crashlytics.events.SessionEventStore); only the members they use.
package report;

/**
 * The crash report model; only a session's event is used.
 */
public final class SessionEventPayload {

    public static final class Session {

        /** One event of a session: when, what kind ("crash", "error", ...) and its log text. */
        public static final class Event {

            public final long timestamp;
            public final String type;
            public final String log;

            public Event(long timestamp, String type, String log) {
                this.timestamp = timestamp;
                this.type = type;
                this.log = log;
            }
        }
    }
}
