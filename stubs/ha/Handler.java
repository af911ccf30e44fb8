// Stand-in for the library handler type of app.provider.ProviderFactory (not identified, not served here): written from its caller; only what it needs.
package ha;

/**
 * Handles a value, giving the value to use in its place.
 */
public interface Handler {

    Object handle(Object value);
}
