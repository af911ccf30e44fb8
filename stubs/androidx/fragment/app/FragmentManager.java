// Stand-in for AndroidX FragmentManager (not served here): written from this project's callers; only the members they use.
package androidx.fragment.app;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * Adds fragments to its activity: dialogs are shown, others get their view in a container.
 */
public class FragmentManager {

    final Activity activity;

    public FragmentManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Hosts the fragment in this activity and adds its view to the container.
     */
    public void attach(Fragment fragment, ViewGroup container) {
        fragment.host = activity;
        // Only onCreateView runs here; AndroidX also calls onAttach, onCreate and onViewCreated.
        fragment.view = fragment.onCreateView(LayoutInflater.from(activity), container, null);
        if (fragment.view != null) {
            container.addView(fragment.view);
        }
    }

    void add(int containerViewId, Fragment fragment) {
        if (fragment instanceof DialogFragment) {
            fragment.host = activity;
            ((DialogFragment) fragment).show();
        } else {
            attach(fragment, activity.findViewById(containerViewId));
        }
    }
}
