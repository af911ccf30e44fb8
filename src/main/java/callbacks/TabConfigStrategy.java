package callbacks;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.c_2;

import brivorio.miradio.activities.ActivityPrincipal;
import brivorio.miradiopt.R;

/**
 * Titles of the main screen's tabs: featured stations, local groups, favourites.
 */
public final class TabConfigStrategy implements c_2.TabConfigurationStrategy {
    public final ActivityPrincipal activity;

    public TabConfigStrategy(ActivityPrincipal activity) {
        this.activity = activity;
    }

    @Override
    public void onConfigureTab(TabLayout.Tab tab, int position) {
        int[] titles = {R.string.msjDestacadas, R.string.msjLocales, R.string.msjFavoritas};
        tab.setText(activity.getString(titles[position]));
    }
}
