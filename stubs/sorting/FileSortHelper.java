// Stand-in for Firebase Crashlytics (not served here): written from this project's callers (app.crashlytics.events.SessionEventStore); only the members they use.
package sorting;

import java.io.File;
import java.util.Comparator;

public final class FileSortHelper {

    /** By name, descending: session ids grow with time, so the newest comes first. */
    public static final Comparator<File> FILE_ORDER = (a, b) -> b.getName().compareTo(a.getName());
}
