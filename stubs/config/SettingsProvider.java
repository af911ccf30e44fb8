// Stand-in for Firebase Crashlytics (not served here): written from this project's callers (app.crashlytics.events.SessionEventStore); only the members they use.
package config;

/**
 * Gives the crash reporter's settings; see CrashlyticsSettings.
 */
public interface SettingsProvider {
}
