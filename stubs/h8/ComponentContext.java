// Stand-in for Firebase components (not served here): written from this project's callers (app.factory.ComponentFactory); only the members they use.
package h8;

/**
 * What a component is made from: the container a ComponentProvider is given.
 */
public interface ComponentContext {
}
