/*
 * Accepts any file name that starts with "event", including the underscore-suffixed ones that
 * CompleteEventFilter rejects.
 */
package app.crashlytics.events;

import java.io.File;
import java.io.FilenameFilter;

public final class EventFilter implements FilenameFilter {
  public static final EventFilter INSTANCE = new EventFilter();

  @Override
  public final boolean accept(File dir, String name) {
    return name.startsWith("event");
  }
}
