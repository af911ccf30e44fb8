/*
 * Accepts file names that start with "event" and do not end in "_", so the underscore-suffixed
 * names that SessionEventStore.persistEvent gives fatal events are left out.
 */
package app.crashlytics.events;

import java.io.File;
import java.io.FilenameFilter;

public final class CompleteEventFilter implements FilenameFilter {
  public static final CompleteEventFilter INSTANCE = new CompleteEventFilter();

  @Override
  public final boolean accept(File dir, String name) {
    return name.startsWith("event") && !name.endsWith("_");
  }
}
