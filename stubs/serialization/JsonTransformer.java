// Stand-in for Firebase Crashlytics (not served here): written from this project's callers (app.crashlytics.events.SessionEventStore); only the members they use.
package serialization;

import com.google.gson.Gson;

import encoding.JsonEventWriter;

/**
 * Turns report objects into JSON through its writer.
 */
public class JsonTransformer {

    public final JsonEventWriter defaultWriter = new JsonEventWriter(new Gson());
}
