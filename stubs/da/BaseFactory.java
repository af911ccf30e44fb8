// Stand-in for the library base of app.provider.ProviderFactory (not identified, not served here): written from its caller; only what it needs.
package da;

import ha.Handler;

/**
 * A factory whose subclasses supply the handler; it is made on first use and then kept.
 */
public abstract class BaseFactory {

    private Handler handler;

    public abstract Handler createHandler();

    public synchronized Handler getHandler() {
        if (handler == null) {
            handler = createHandler();
        }
        return handler;
    }
}
