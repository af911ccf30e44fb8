// Stand-in for Material's AppBarLayout (not served here): written from this project's callers; only the members they use.
package com.google.android.material.appbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;

/**
 * A vertical bar; collapsed, its children are hidden except the tabs, which stay pinned.
 */
public class AppBarLayout extends LinearLayout {

    public boolean expanded = true;

    public AppBarLayout(Context context) {
        this(context, null);
    }

    public AppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    // setExpanded
    public void b(boolean expanded, boolean animate, boolean force) {
        this.expanded = expanded;
        // Hides children here, where AppBarLayout scrolls them off; animate is ignored.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof TabLayout)) {
                child.setVisibility(expanded ? VISIBLE : GONE);
            }
        }
    }
}
