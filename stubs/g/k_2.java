// Stand-in for AndroidX AppCompatActivity (not served here): written from this project's callers; only the members they use.
package g;

import android.app.Activity;

import androidx.activity.OnBackPressedDispatcher;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.c0_2;
import androidx.lifecycle.e_2;

/**
 * Activity base of every screen: installs the layout's toolbar as the action bar and hosts the
 * fragment manager used for dialogs and pager pages.
 */
public class k_2 extends Activity {

    public final e_2 u_2 = new e_2();

    /**
     * Back handling; with nothing registered it finishes the screen.
     */
    public final OnBackPressedDispatcher x = new OnBackPressedDispatcher(this::finish);

    private final c0_2 fragmentManager = new c0_2(this);

    /**
     * Uses the toolbar as this screen's action bar (the themes have none of their own).
     */
    public void v(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /**
     * The action bar set through v(), or null when there is none.
     */
    public ActionBar t() {
        android.app.ActionBar bar = getActionBar();
        // A new wrapper on each call, unlike AppCompat, which keeps one action bar.
        return bar == null ? null : new FrameworkActionBar(bar);
    }

    public c0_2 p() {
        return fragmentManager;
    }

    public FragmentManager getSupportFragmentManager() {
        return fragmentManager;
    }

    @Override
    public void onBackPressed() {
        x.b();
    }
}
