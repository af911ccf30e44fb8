// Stand-in for the Google Mobile Ads SDK internals (not served here; no ad is ever loaded): written from this project's callers; only the members they use.
package g6;

import android.os.RemoteException;

import e6.b_2;

/**
 * The MobileAds settings manager (a remote interface in the SDK, so every call may throw
 * RemoteException). Initializing completes at once and is reported on the main looper.
 */
public final class SettingsManager {

    public hr initListener;
    public y10 adapterCreator;
    public boolean initialized;
    public boolean muted;

    public void C0(hr listener) throws RemoteException {
        initListener = listener;
    }

    public void e2(y10 creator) throws RemoteException {
        adapterCreator = creator;
    }

    public void i() throws RemoteException {
        initialized = true;
        ga0.b.post(initListener::a);
    }

    /** Would open an ad inspector for an ad unit; the stand-in has nothing to open. */
    public void F4(String adUnitId, b_2<?> context) throws RemoteException {
    }

    public void A3(boolean muted) throws RemoteException {
        this.muted = muted;
    }
}
