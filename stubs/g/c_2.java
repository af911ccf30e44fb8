// Stand-in for AndroidX ActionBarDrawerToggle (not served here): written from this project's callers; only the members they use.
package g;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Drawer button on the toolbar: a click opens the start drawer, or closes it when open. As a
 * drawer listener it keeps the arrow and the button's description in step with the drawer.
 * ActivityPrincipal does the initial sync itself (a.a(c, d or e)).
 */
public class c_2 implements DrawerLayout.DrawerListener {

    /**
     * Sets the toolbar's navigation icon and its description.
     */
    public static class a_2 {
        public final Toolbar toolbar;

        public a_2(Toolbar toolbar) {
            this.toolbar = toolbar;
        }

        /**
         * Whether the navigation icon can show: a toolbar always shows it once set.
         */
        public boolean b() {
            return true;
        }

        public void a(Drawable icon, int descriptionRes) {
            toolbar.setNavigationIcon(icon);
            toolbar.setNavigationContentDescription(descriptionRes);
        }
    }

    public final a_2 a;
    public final DrawerLayout b;
    public final i.f_2 c;
    /** Description resources for the open and close actions. */
    public final int d, e;
    /** Set once the "may not show up" warning has been logged. */
    public boolean f;

    public c_2(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openDescRes, int closeDescRes) {
        a = new a_2(toolbar);
        b = drawerLayout;
        c = new i.f_2(toolbar.getContext());
        d = openDescRes;
        e = closeDescRes;
        toolbar.setNavigationOnClickListener(view -> {
            // Ignores lock mode; ActionBarDrawerToggle leaves a drawer locked shut or open as it
            // is.
            View drawer = b.e(Gravity.START);
            if (b.n(drawer)) {
                b.closeDrawer(drawer);
            } else {
                b.openDrawer(drawer);
            }
        });
    }

    /**
     * Arrow position: 0 is the three bars (closed), 1 the arrow (open).
     */
    public void e(float position) {
        c.setProgress(position);
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        // Passed on unclamped; ActionBarDrawerToggle clamps the offset to 0..1 first.
        e(slideOffset);
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        e(1f);
        a.a(c, e);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        e(0f);
        a.a(c, d);
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }
}
