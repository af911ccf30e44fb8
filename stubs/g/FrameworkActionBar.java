// Stand-in for the AppCompat action bar implementation (not served here): a g.ActionBar over the platform action bar.
package g;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;

/**
 * What k_2.t() returns. Only m(boolean) is called by the app; the other operations have no
 * caller and do nothing.
 */
public class FrameworkActionBar extends ActionBar {

    private final android.app.ActionBar bar;

    public FrameworkActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    @Override
    public Context getThemedContext() {
        return bar.getThemedContext();
    }

    /**
     * Shows the up button; its clicks reach onOptionsItemSelected as android.R.id.home.
     */
    @Override
    public void m(boolean enabled) {
        bar.setDisplayHomeAsUpEnabled(enabled);
    }

    @Override
    public boolean b() {
        return false;
    }

    @Override
    public boolean onKeyShortcut(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void p(boolean enabled) {
    }

    @Override
    public int d() {
        return 0;
    }

    @Override
    public void n(int value) {
    }

    @Override
    public void o(Drawable drawable) {
    }

    @Override
    public void q(CharSequence text) {
    }

    @Override
    public void l(boolean enabled) {
    }

    @Override
    public void c(boolean enabled) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }
}
