// Stand-in for AndroidX Fragment (not served here): written from this project's callers; only the members they use.
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A piece of screen hosted by an activity through its FragmentManager.
 */
public class Fragment {

    /** Set by the FragmentManager when the fragment is added. */
    Activity host;
    View view;

    public Context getContext() {
        return host;
    }

    public Activity getActivity() {
        return host;
    }

    /**
     * The fragment's view; null for none.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public View getView() {
        return view;
    }
}
