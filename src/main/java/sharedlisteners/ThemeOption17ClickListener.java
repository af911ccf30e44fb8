package sharedlisteners;

import android.view.View;

import app.settings.AppSettings;
import brivorio.miradio.activities.ActivityApariencia;
import navigation.NavigationHelper;

/**
 * Same kind-to-target contract as app.listeners.GridModeClickListener; only kind 1 is used: applies theme 17 on the
 * appearance screen when it is not already active.
 */
public final class ThemeOption17ClickListener implements View.OnClickListener {
    /**
     * Kept for the shared contract; onClick does not read it.
     */
    public final int kind;
    public final Object target;

    public ThemeOption17ClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        // target must be an ActivityApariencia; any other object throws ClassCastException on
        // click.
        ActivityApariencia activity = (ActivityApariencia) target;
        // Skipping the active theme avoids a needless recreate().
        if (AppSettings.getInstance().getThemeIndex(activity.getApplicationContext()) != 17) {
            NavigationHelper.applyTheme(activity, AppSettings.getInstance(), 17);
        }
    }
}
