// Stand-in for AndroidX DrawerLayout (not served here): written from this project's callers; only the members they use.
package androidx.drawerlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * A FrameLayout whose child with layout_gravity start (or end) is a drawer: hidden while closed,
 * shown over the content while open. Listeners hear of an open or close after it, posted on this
 * view's handler.
 */
public class DrawerLayout extends FrameLayout {

    public interface DrawerListener {
        void onDrawerSlide(View drawerView, float slideOffset);

        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);

        void onDrawerStateChanged(int newState);
    }

    private final ArrayList<DrawerListener> listeners = new ArrayList<>();

    public DrawerLayout(Context context) {
        super(context);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a(DrawerListener listener) {
        listeners.add(listener);
    }

    /**
     * The drawer child on the given side (Gravity.START, LEFT, ...), or null.
     */
    public View e(int gravity) {
        int side = absoluteSide(gravity);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (absoluteSide(((LayoutParams) child.getLayoutParams()).gravity) == side) {
                return child;
            }
        }
        return null;
    }

    /**
     * Whether the drawer is open.
     */
    public boolean n(View drawer) {
        return drawer.getVisibility() == VISIBLE;
    }

    /**
     * The drawer is shown at once, with no check that the view is a drawer; AndroidX slides it in
     * and throws for a view that is not one.
     */
    public void openDrawer(View drawer) {
        if (!n(drawer)) {
            drawer.setVisibility(VISIBLE);
            drawer.bringToFront();
            notifyListeners(drawer, true);
        }
    }

    public void closeDrawer(View drawer) {
        if (n(drawer)) {
            drawer.setVisibility(GONE);
            notifyListeners(drawer, false);
        }
    }

    /**
     * Closes every open drawer.
     */
    public void d(boolean animate) {
        for (int i = 0; i < getChildCount(); i++) {
            if (isDrawer(getChildAt(i))) {
                closeDrawer(getChildAt(i));
            }
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (isDrawer(child)) {
            // Closed at first; clickable so touches on it do not reach the content below.
            child.setVisibility(GONE);
            child.setClickable(true);
        }
    }

    private boolean isDrawer(View child) {
        int side = absoluteSide(((LayoutParams) child.getLayoutParams()).gravity);
        return side == Gravity.LEFT || side == Gravity.RIGHT;
    }

    private int absoluteSide(int gravity) {
        // FrameLayout's "no gravity" (-1) is no side.
        return gravity == LayoutParams.UNSPECIFIED_GRAVITY ? 0
                : Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
    }

    private void notifyListeners(View drawer, boolean opened) {
        // Only open and close are sent here; AndroidX also reports slides and state changes.
        post(() -> {
            for (DrawerListener listener : new ArrayList<>(listeners)) {
                if (opened) {
                    listener.onDrawerOpened(drawer);
                } else {
                    listener.onDrawerClosed(drawer);
                }
            }
        });
    }
}
