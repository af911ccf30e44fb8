/*
 * Declares an abstract bar API for subclasses to implement. It nests a LayoutParams that carries
 * gravity, a menu-visibility listener and a deprecated Tab. Its non-abstract methods return false
 * or null, or do nothing, unless overridden.
 */
package g;

import a5.f0_2;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;

public abstract class ActionBar {

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {

        public int gravity = Gravity.NO_GRAVITY;
        public LayoutParams(int width, int height) {
            super(width, height);
            // Building from a size defaults gravity to vertically centered at the start edge.
            gravity = Gravity.CENTER_VERTICAL | Gravity.START;
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);

            // Gravity is read from index 0 of the f0_2.t attributes and defaults to NO_GRAVITY;
            // recycle returns the TypedArray for reuse.
            TypedArray a = c.obtainStyledAttributes(attrs, f0_2.t);
            gravity = a.getInt(0, Gravity.NO_GRAVITY);
            a.recycle();
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            // Copying from a plain ViewGroup.LayoutParams leaves gravity at NO_GRAVITY, while the
            // LayoutParams overload below also copies gravity.
            super(source);
        }

        public LayoutParams(LayoutParams source) {
            super(source);
            this.gravity = source.gravity;
        }
    }

    public interface OnMenuVisibilityListener {
        void onMenuVisibilityChanged(boolean isVisible);
    }

    @Deprecated
    public abstract static class Tab {
        public abstract void a();
    }

    public abstract Context getThemedContext();

    public boolean a() {
        return false;
    }

    public boolean k() {
        return false;
    }

    public abstract boolean b();

    public boolean f() {
        return false;
    }

    public abstract boolean onKeyShortcut(int keyCode, KeyEvent event);

    /**
     * Returning false reports the key event as not handled.
     */
    public boolean onMenuKeyEvent(KeyEvent event) {
        return false;
    }

    public abstract void p(boolean enabled);

    public abstract int d();

    public void h() {
    }

    public abstract void n(int value);

    public abstract void o(Drawable drawable);

    public abstract void q(CharSequence text);

    public abstract void m(boolean enabled);

    public abstract void l(boolean enabled);

    public abstract void c(boolean enabled);

    public abstract void onConfigurationChanged(Configuration newConfig);

    /**
     * Without an override, no action mode is started and null is returned.
     */
    public l.a_2 startActionMode(l.a_2.a_3 callback) {
        return null;
    }
}
