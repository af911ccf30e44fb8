// Stand-in for the Google Mobile Ads SDK internals (not served here; no ad is ever loaded): written from this project's callers; only the members they use.
package g6;

import java.util.ArrayList;
import java.util.List;

import h5.b_2;

/**
 * Told by the settings manager when initialization has finished: marks the SDK initialized and
 * completes every waiting listener with the status.
 */
public final class hr {

    public final ir owner;

    public hr(ir owner) {
        this.owner = owner;
    }

    public void a() {
        List<b_2> waiting;
        synchronized (owner.b) {
            owner.d = false;
            owner.e = true;
            waiting = new ArrayList<>(owner.a);
            owner.a.clear();
        }
        for (b_2 listener : waiting) {
            listener.a(owner.a());
        }
    }
}
