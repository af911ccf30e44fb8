/*
 * Builds a component by taking every Marker entry registered in the container and pairing that set
 * with one process-wide DefaultProvider inside a new CompositeProvider. The join helper is
 * separate and only concatenates strings.
 */
package app.factory;

import h8.ComponentContext;
import h8.ComponentProvider;
import h8.ComponentRegistry;

import i9.CompositeProvider;
import i9.DefaultProvider;
import i9.Marker;

import java.util.Set;

public final class ComponentFactory implements ComponentProvider {
  public static final ComponentFactory INSTANCE = new ComponentFactory();

  @Override
  public Object create(ComponentContext container) {
    // The container must really be a ComponentRegistry, or this cast throws ClassCastException
    // before any provider is created.
    Set requirements = ((ComponentRegistry) container).getAll(Marker.class);
    // Lazily create the shared provider with double-checked locking
    DefaultProvider defaultProvider = DefaultProvider.instance;
    if (defaultProvider == null) {
      synchronized (DefaultProvider.class) {
        // Reading the field again under the lock lets a thread that waited here reuse the instance
        // another thread just created, instead of making a second one.
        defaultProvider = DefaultProvider.instance;
        if (defaultProvider == null) {
          defaultProvider = new DefaultProvider();
          DefaultProvider.instance = defaultProvider;
        }
      }
    }
    return new CompositeProvider(requirements, defaultProvider);
  }

  /**
   * Appends onto whatever the builder already holds, so a builder containing "x" given "a", "b",
   * "c", "d" returns "xabcd".
   */
  public static String join(StringBuilder builder, String first, String second, String third, String fourth) {
    builder.append(first);
    builder.append(second);
    builder.append(third);
    builder.append(fourth);
    return builder.toString();
  }
}
