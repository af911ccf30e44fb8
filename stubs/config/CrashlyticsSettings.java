// Stand-in for Firebase Crashlytics (not served here): written from this project's callers (app.crashlytics.events.SessionEventStore); only the members they use.
package config;

/**
 * The crash reporter's settings, held in memory; a change is seen by the next read.
 */
public class CrashlyticsSettings implements SettingsProvider {

    public static final class EventSettings {
        /** How many non-fatal events a session keeps. */
        public int maxEvents;
    }

    public static final class Settings {
        public final EventSettings eventSettings = new EventSettings();
    }

    private final Settings settings = new Settings();

    public CrashlyticsSettings(int maxEvents) {
        settings.eventSettings.maxEvents = maxEvents;
    }

    public Settings getSettings() {
        return settings;
    }
}
