// Stand-in for the Google Mobile Ads SDK (not served here; no ad is ever loaded): written from this project's callers; only the members they use.
package i5;

import g6.ir;

/**
 * The initialization status of the MobileAds singleton.
 */
public final class h_2 implements h5.a_2 {

    public static final int NOT_READY = 0;
    public static final int READY = 1;
    /** Initialization is not available this session; ads may still be requested. */
    public static final int UNAVAILABLE = 2;

    public final ir owner;
    public final int state;

    public h_2(ir owner, int state) {
        this.owner = owner;
        this.state = state;
    }
}
