package app.crashlytics.events;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;

import report.SessionEventPayload;

import serialization.JsonTransformer;

import config.CrashlyticsSettings;

import config.SettingsProvider;

import sorting.FileSortHelper;

import encoding.JsonEventWriter;

/**
 * Provides low-level access to persisted session event data.
 *
 */
public class SessionEventStore {
  public final FileStore fileStore;
  public final SettingsProvider settings;
  public static final Charset utf8Charset = Charset.forName("UTF-8");

  /**
   * Counter shared by every call on this store, so concurrent writers get distinct file indices.
   */
  public final AtomicInteger eventCounter = new AtomicInteger(0);

  /**
   * Length of the name prefix that EventFileComparator sorts on.
   */
  public static final int SESSION_ID_LENGTH = 15;
  public static final JsonTransformer jsonSerializer = new JsonTransformer();

  public static final Comparator<? super File> sessionFileOrder = FileSortHelper.FILE_ORDER;

  public static final FilenameFilter eventFileFilter = EventFilter.INSTANCE;

  /**
   * @param fileStore             The file store used for persisting event data.
   * @param settings Settings provider.
   */
  public SessionEventStore(
    FileStore fileStore,
    SettingsProvider settings) {
    this.fileStore = fileStore;
    this.settings = settings;
  }

  /**
   * Get all the session IDs we can find.
   *
   * @return Set of session IDs in descending order
   */
  public SortedSet<String> listSessionIds() {
    // Throws if the sessions directory cannot be listed and list() returns null.
    return new TreeSet<>(FileStore.toList(fileStore.sessionsDir.list())).descendingSet();
  }

  /**
   * Writes the event to a new file of the session, then deletes the oldest non-suffixed
   * events beyond the configured limit.
   */
  public void persistEvent(SessionEventPayload.Session.Event event, String sessionId, boolean isFatal) {
    // Read again on every call, so a settings change takes effect on the next event.
    int maxEventsToKeep = ((CrashlyticsSettings) settings).getSettings().eventSettings.maxEvents;

    JsonEventWriter eventWriter = jsonSerializer.defaultWriter;
    StringWriter stringOut = new StringWriter();
    try {
      eventWriter.write(event, stringOut);
    } catch (IOException e) {
      // Encoding errors are ignored; whatever was written is persisted.
    }

    // After an encoding failure this may be partial or empty text, and it is still written.
    String serializedEvent = stringOut.toString();

    int eventIndex = eventCounter.getAndIncrement();
    // Zero-padded to ten digits so names sort in write order; index 42 becomes "0000000042". The
    // index restarts at zero with each new store, so an earlier run's files can share numbers.
    String paddedEventIndex = String.format(Locale.US, "%010d", eventIndex);
    // A trailing "_" marks a fatal event, which keeps it out of the trimming below.
    String eventFileName = "event" + paddedEventIndex + (isFatal ? "_" : "");
    try {
      // A write failure is only logged; the trimming below still runs.
      writeFile(fileStore.getEventFile(sessionId, eventFileName), serializedEvent);
    } catch (IOException e) {
      Log.w("FirebaseCrashlytics", "Could not persist event for session " + sessionId, e);
    }

    // Trim the number of stored events if needed by deleting the oldest events.
    List<File> sessionFiles = FileStore.toList(fileStore.getSessionDir(sessionId).listFiles(CompleteEventFilter.INSTANCE));
    // Because "event" is five characters, the 15-character comparator key covers the ten index
    // digits, so the oldest files come first.
    Collections.sort(sessionFiles, EventFileComparator.INSTANCE);

    int nOfFiles = sessionFiles.size();
    for (File file : sessionFiles) {
      // Deletes from the front until at most maxEventsToKeep non-fatal files remain; a limit of
      // zero or less removes them all.
      if (nOfFiles <= maxEventsToKeep) {
        break;
      }
      FileStore.deleteFile(file);
      nOfFiles--;
    }
  }

  /**
   * Reads the whole file in 8 KB chunks and decodes it as UTF-8.
   */
  public static String readFile(File file) throws IOException {
    final byte[] buffer = new byte[8192];
    final ByteArrayOutputStream baos = new ByteArrayOutputStream();
    try (FileInputStream fis = new FileInputStream(file)) {
      while (true) {
        final int bytesRead = fis.read(buffer);
        // A read result of -1 means end of stream; 0 is treated as the end as well.
        if (bytesRead <= 0) {
          break;
        }
        baos.write(buffer, 0, bytesRead);
      }
    }
    return new String(baos.toByteArray(), utf8Charset);
  }

  /**
   * Creates or truncates the file and writes the text as UTF-8, closing the stream even when the
   * write fails.
   */
  public static void writeFile(File file, String text) throws IOException {
    try (OutputStreamWriter writer =
           new OutputStreamWriter(new FileOutputStream(file), utf8Charset)) {
      writer.write(text);
    }
  }

  /**
   * Lists the stored files: the first two groups sorted together by {@link #sessionFileOrder},
   * followed by the third group sorted the same way.
   *
   * @return list of files
   */
  public final List<File> listSessionFiles() {
    final List<File> output = new ArrayList<>();

    output.addAll(fileStore.listSessionDirs());
    output.addAll(fileStore.listCrashFiles());

    // The old files are sorted on their own and appended after this sort, so they always come
    // last.
    Collections.sort(output, sessionFileOrder);

    final List<File> oldFiles = fileStore.listOldFiles();
    Collections.sort(oldFiles, sessionFileOrder);
    output.addAll(oldFiles);

    return output;
  }

  /**
   * Deletes the given files.
   *
   * @param files
   */
  public final void deleteFiles(List<File> files) {
    for (File file : files) {
      // The boolean result is ignored; files that cannot be deleted stay without any error.
      file.delete();
    }
  }
}
