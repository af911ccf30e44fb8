// Stand-in for the Google Mobile Ads SDK internals (not served here; no ad is ever loaded): written from this project's callers; only the members they use.
package g6;

import h5.b_2;

/**
 * Completes one listener with the SDK's stored status ({@link ir#g}); kind 0 is the only one used.
 */
public final class gr implements Runnable {

    public final ir owner;
    public final b_2 listener;
    public final int kind;

    public gr(ir owner, b_2 listener, int kind) {
        this.owner = owner;
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void run() {
        listener.a(owner.g);
    }
}
