// Stand-in for the Play services binder base (not served here): written from this project's callers; only the members they use.
package k6;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * A local Binder carrying an interface descriptor: queryLocalInterface(descriptor) on it gives the
 * object itself.
 */
public class BinderWrapper extends Binder implements IInterface {

    public BinderWrapper(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
