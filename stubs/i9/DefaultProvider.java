// Stand-in for Firebase components (not served here): written from this project's callers (app.factory.ComponentFactory); only the members they use.
package i9;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The markers registered for the whole process, shared by every CompositeProvider.
 */
public final class DefaultProvider {

    /** The shared instance, made on first use by app.factory.ComponentFactory. */
    public static DefaultProvider instance;

    public final Set<Marker> markers = Collections.synchronizedSet(new LinkedHashSet<>());
}
