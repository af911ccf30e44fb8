// Stand-in for Material's TabLayoutMediator (not served here): written from this project's callers; only the members they use.
package com.google.android.material.tabs;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Keeps a TabLayout in step with a ViewPager2 (ActivityPrincipal.setupTabs does the attaching):
 * one tab per page, titled by the strategy.
 */
public final class c_2 {

    private final TabLayout tabLayout;
    private final ViewPager2 viewPager;
    private final TabConfigurationStrategy strategy;
    // Attached
    public boolean e;
    // The pager's adapter
    public RecyclerView.e_2 d;

    public c_2(TabLayout tabLayout, ViewPager2 viewPager, TabConfigurationStrategy strategy) {
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        this.strategy = strategy;
    }

    // Makes one tab per page again and selects the pager's current page
    public void a() {
        tabLayout.removeAllTabs();
        for (int position = 0; position < d.c(); position++) {
            strategy.onConfigureTab(tabLayout.addTab(), position);
        }
        // Tells no tab listener, unlike TabLayoutMediator, which selects through selectTab.
        tabLayout.k(viewPager.getCurrentItem(), 0f, true, true);
    }

    public interface TabConfigurationStrategy {
        void onConfigureTab(TabLayout.Tab tab, int position);
    }

    // Rebuilds the tabs on any change of the pager's adapter
    public final class a_2 extends RecyclerView.AdapterDataObserver {
        @Override
        public void a() {
            c_2.this.a();
        }
    }

    // Selects the tab of the page shown
    public static final class c_3 extends ViewPager2.e_2 {

        private final TabLayout tabLayout;

        public c_3(TabLayout tabLayout) {
            this.tabLayout = tabLayout;
        }

        @Override
        public void onPageSelected(int position) {
            // No tab listener is told here; the library's callback calls selectTab.
            tabLayout.k(position, 0f, true, true);
        }
    }

    // Shows the page of the tab selected (at once here, smoothScroll or not)
    public static final class d_2 implements TabLayout.OnTabSelectedListener {

        private final ViewPager2 viewPager;

        public d_2(ViewPager2 viewPager, boolean smoothScroll) {
            this.viewPager = viewPager;
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            viewPager.setCurrentItem(tab.getPosition());
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    }
}
