// Stand-in for Firebase Crashlytics (not served here): written from this project's callers (app.crashlytics.events.SessionEventStore); only the members they use.
package app.crashlytics.events;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The crash reporter's folders under a base directory: "sessions" (one folder per session holding
 * its event files), "crashes" (finished crash reports) and "old" (files left from earlier runs).
 */
public class FileStore {

    public final File sessionsDir;
    public final File crashesDir;
    public final File oldDir;

    public FileStore(File baseDir) {
        sessionsDir = makeDir(new File(baseDir, "sessions"));
        crashesDir = makeDir(new File(baseDir, "crashes"));
        oldDir = makeDir(new File(baseDir, "old"));
    }

    private static File makeDir(File dir) {
        dir.mkdirs();
        return dir;
    }

    /** The session's folder, made when missing. */
    public File getSessionDir(String sessionId) {
        return makeDir(new File(sessionsDir, sessionId));
    }

    public File getEventFile(String sessionId, String name) {
        return new File(getSessionDir(sessionId), name);
    }

    public List<File> listSessionDirs() {
        return toList(sessionsDir.listFiles());
    }

    public List<File> listCrashFiles() {
        return toList(crashesDir.listFiles());
    }

    public List<File> listOldFiles() {
        return toList(oldDir.listFiles());
    }

    /** A modifiable list of the array's items; a null array (a folder that can't be listed) throws. */
    public static <T> List<T> toList(T[] items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    /** Deletes the file, or the folder with everything in it. */
    public static boolean deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }
}
