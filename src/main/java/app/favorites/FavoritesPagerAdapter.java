/*
 * Feeds a ViewPager2 adapter: createFragment makes a new FavoritesPageFragment for each requested
 * position, and c always returns 3.
 */
package app.favorites;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.c0_2;
import androidx.viewpager2.adapter.FragmentStateAdapter;

/**
 * Adaptador para el ViewPager de las favoritas
 */
public class FavoritesPagerAdapter extends FragmentStateAdapter {

    public FavoritesPagerAdapter(c0_2 fragmentManager, androidx.lifecycle.e_2 lifecycle) {
        super(fragmentManager, lifecycle);
    }

    @Override
    public int c() {
        return 3;
    }

    @Override
    public Fragment createFragment(int position) {
        // Each call builds a fresh fragment, and none is cached here.
        return new FavoritesPageFragment(position);
    }
}
