package app.crashlytics.events;

import java.io.File;
import java.util.Comparator;

/**
 * Sorts event files by the first {@link SessionEventStore#SESSION_ID_LENGTH} characters of their names.
 */
public final class EventFileComparator implements Comparator<File> {
  public static final EventFileComparator INSTANCE = new EventFileComparator();

  @Override
  public final int compare(File a, File b) {
    String aName = a.getName();
    String bName = b.getName();
    // Throws if either name is shorter than 15 characters. Only the first 15 characters are
    // compared, so files sharing that prefix compare equal and keep their list order under a
    // stable sort.
    return aName
        .substring(0, SessionEventStore.SESSION_ID_LENGTH)
        .compareTo(bName.substring(0, SessionEventStore.SESSION_ID_LENGTH));
  }
}
