// Stand-in for AndroidX FragmentManager's implementation class (not served here): the type k_2.p() returns.
package androidx.fragment.app;

import android.app.Activity;

public class c0_2 extends FragmentManager {

    public c0_2(Activity activity) {
        super(activity);
    }
}
