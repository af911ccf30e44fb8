package app.wrapper;

import android.os.IBinder;
import android.os.IInterface;

/**
 * An IInterface representing a wrapped object that can be passed through the
 * client ⇔ server binder API.
 */
public interface ObjectWrapper extends IInterface {

  /**
   * Stub binds this wrapper to the binder descriptor passed to the superclass; asInterface queries
   * the same descriptor, so the two strings must stay identical.
   */
  public static abstract class Stub extends k6.BinderWrapper implements ObjectWrapper {
    public Stub() {
      super("com.google.android.gms.dynamic.IObjectWrapper");
    }

    /**
     * Returns a binder interface for a given binder or null if the binder is null.
     *
     * @param binder the binder to convert to an interface
     * @return null if binder is null, otherwise the local interface or a proxy to the remote object
     */
    public static ObjectWrapper asInterface(IBinder binder) {
      if (binder == null) {
        return null;
      }
      IInterface iinterface = binder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
      // A same-process binder returns its own ObjectWrapper here, so calls skip the proxy and go
      // directly to the object.
      if (iinterface instanceof ObjectWrapper) {
        return (ObjectWrapper) iinterface;
      } else {
        // Return a proxy to a remote interface
        return new ObjectWrapperProxy(binder);
      }
    }
  }
}
