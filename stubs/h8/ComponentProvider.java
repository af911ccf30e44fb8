// Stand-in for Firebase components (not served here): written from this project's callers (app.factory.ComponentFactory); only the members they use.
package h8;

/**
 * Makes one component from the container.
 */
public interface ComponentProvider {

    Object create(ComponentContext container);
}
