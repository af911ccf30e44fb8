// Stand-in for Firebase components (not served here): written from this project's callers (app.factory.ComponentFactory); only the members they use.
package i9;

/**
 * Names a library and its version.
 */
public final class Marker {

    public final String name;
    public final String version;

    public Marker(String name, String version) {
        this.name = name;
        this.version = version;
    }
}
