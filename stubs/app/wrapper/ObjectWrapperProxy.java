// Stand-in for the Play services IObjectWrapper proxy (not served here): written from this project's callers (app.wrapper.ObjectWrapper.Stub).
package app.wrapper;

import android.os.IBinder;

/**
 * An ObjectWrapper for a binder of another process: it only holds the remote binder.
 */
public class ObjectWrapperProxy implements ObjectWrapper {

    public final IBinder remote;

    public ObjectWrapperProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
