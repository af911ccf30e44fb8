// Stand-in for the library default handler of app.provider.ProviderFactory (not identified, not served here): written from its caller; only what it needs.
package ia;

import ha.Handler;

/**
 * The default: every value is kept as it is.
 */
public class DefaultHandler implements Handler {

    @Override
    public Object handle(Object value) {
        return value;
    }
}
