// Stand-in for Material's TabLayout (not served here): written from this project's callers; only the members they use.
package com.google.android.material.tabs;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A row of equal-width clickable tab labels; the selected one is bold and fully opaque.
 */
public class TabLayout extends LinearLayout {

    public static final int MODE_FIXED = 1;

    // Tab selection listeners
    public final ArrayList<OnTabSelectedListener> c0 = new ArrayList<>();
    private final ArrayList<Tab> tabs = new ArrayList<>();
    private int selected = -1;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    // Tabs always share the width equally (MODE_FIXED)
    public void setTabMode(int mode) {
    }

    // setScrollPosition: shows the tab at position as selected, without telling the listeners
    public void k(int position, float positionOffset, boolean updateSelectedText, boolean updateIndicator) {
        select(Math.round(position + positionOffset), false);
    }

    /**
     * An index outside the tabs throws here, where TabLayout returns null.
     */
    public Tab getTabAt(int index) {
        return tabs.get(index);
    }

    public int getSelectedTabPosition() {
        return selected;
    }

    Tab addTab() {
        TextView view = new TextView(getContext());
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        Tab tab = new Tab(view, tabs.size());
        style(tab, false);
        view.setOnClickListener(v -> select(tab.position, true));
        tabs.add(tab);
        addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return tab;
    }

    void removeAllTabs() {
        removeAllViews();
        tabs.clear();
        selected = -1;
    }

    void select(int position, boolean notify) {
        if (position < 0 || position >= tabs.size()) {
            return;
        }
        Tab tab = tabs.get(position);
        if (position == selected) {
            if (notify) {
                for (OnTabSelectedListener listener : new ArrayList<>(c0)) {
                    listener.onTabReselected(tab);
                }
            }
            return;
        }
        Tab old = selected >= 0 ? tabs.get(selected) : null;
        if (old != null) {
            style(old, false);
        }
        style(tab, true);
        selected = position;
        // TabLayout tells every listener of the unselect first and then every listener of the
        // select, each pass from the last registered listener back; this stub interleaves both per
        // listener in registration order.
        if (notify) {
            for (OnTabSelectedListener listener : new ArrayList<>(c0)) {
                if (old != null) {
                    listener.onTabUnselected(old);
                }
                listener.onTabSelected(tab);
            }
        }
    }

    private static void style(Tab tab, boolean isSelected) {
        tab.view.setSelected(isSelected);
        tab.view.setTypeface(isSelected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        tab.view.setAlpha(isSelected ? 1f : 0.6f);
    }

    public interface OnTabSelectedListener {

        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public static final class Tab {

        final TextView view;
        final int position;

        Tab(TextView view, int position) {
            this.view = view;
            this.position = position;
        }

        public Tab setText(CharSequence text) {
            view.setText(text);
            return this;
        }

        public CharSequence getText() {
            return view.getText();
        }

        public int getPosition() {
            return position;
        }
    }
}
