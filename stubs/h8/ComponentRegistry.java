// Stand-in for Firebase components (not served here): written from this project's callers (app.factory.ComponentFactory); only the members they use.
package h8;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A container holding registered components, looked up by type.
 */
public class ComponentRegistry implements ComponentContext {

    public final List<Object> components = new ArrayList<>();

    public ComponentRegistry(Object... components) {
        this.components.addAll(Arrays.asList(components));
    }

    /** Every registered component of the given type, in registration order. */
    public <T> Set<T> getAll(Class<T> type) {
        Set<T> found = new LinkedHashSet<>();
        for (Object component : components) {
            if (type.isInstance(component)) {
                found.add(type.cast(component));
            }
        }
        return found;
    }
}
