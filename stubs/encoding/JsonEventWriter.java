// Stand-in for Firebase Crashlytics (not served here): written from this project's callers (app.crashlytics.events.SessionEventStore); only the members they use.
package encoding;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;

import java.io.IOException;
import java.io.Writer;

/**
 * Writes an object as JSON (its fields by name) with Gson.
 */
public class JsonEventWriter {

    public final Gson gson;

    public JsonEventWriter(Gson gson) {
        this.gson = gson;
    }

    public void write(Object value, Writer out) throws IOException {
        try {
            gson.toJson(value, out);
        } catch (JsonIOException e) {
            throw new IOException(e);
        }
    }
}
