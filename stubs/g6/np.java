// Stand-in for the Google Mobile Ads SDK internals (not served here; no ad is ever loaded): written from this project's callers; only the members they use.
package g6;

import android.os.RemoteException;

/**
 * A loaded banner ad (a remote interface in the SDK).
 */
public interface np {

    /** Destroy. */
    void J() throws RemoteException;

    /** Pause. */
    void G() throws RemoteException;

    /** Resume. */
    void y() throws RemoteException;
}
