// Stand-in for the Play services ObjectWrapper (not served here): written from this project's callers; built on the first commit's app.wrapper.ObjectWrapper.Stub.
package e6;

import app.wrapper.ObjectWrapper;

/**
 * Wraps an object in a binder so it can be handed across the binder API; in the same process
 * {@code ObjectWrapper.Stub.asInterface(wrapper)} gives the wrapper back.
 */
public final class b_2<T> extends ObjectWrapper.Stub {

    public final T a;

    public b_2(T object) {
        a = object;
    }
}
