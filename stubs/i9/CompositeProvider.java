// Stand-in for Firebase components (not served here): written from this project's callers (app.factory.ComponentFactory); only the members they use.
package i9;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Names every library in use: the container's markers, then the process-wide ones.
 */
public final class CompositeProvider {

    public final Set<Marker> markers;
    public final DefaultProvider defaults;

    public CompositeProvider(Set<Marker> markers, DefaultProvider defaults) {
        this.markers = markers;
        this.defaults = defaults;
    }

    /** "name/version" of each marker, separated by spaces. */
    public String get() {
        List<Marker> all = new ArrayList<>(markers);
        synchronized (defaults.markers) {
            all.addAll(defaults.markers);
        }
        StringBuilder out = new StringBuilder();
        for (Marker marker : all) {
            if (out.length() > 0) {
                out.append(' ');
            }
            out.append(marker.name).append('/').append(marker.version);
        }
        return out.toString();
    }
}
