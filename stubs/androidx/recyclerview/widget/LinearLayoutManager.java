// Stand-in for AndroidX LinearLayoutManager (not served here): written from this project's callers; only the members they use.
package androidx.recyclerview.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays the items out top to bottom, spanCount to a row (one for a plain list).
 */
public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int VERTICAL = 1;

    public LinearLayoutManager(Context context) {
    }

    // Only vertical, top-to-bottom lists are made here
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        RecyclerView rv = recyclerView;
        // Each cell gets width / spanCount and the rest is unused; GridLayoutManager spreads the
        // rest over the spans.
        int cell = (rv.getWidth() - rv.getPaddingLeft() - rv.getPaddingRight()) / spanCount;
        for (int i = 0; i < rv.getChildCount(); i++) {
            View child = rv.getChildAt(i);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            int left = rv.getPaddingLeft() + (i % spanCount) * cell + lp.leftMargin;
            int top = rv.rowTops[i / spanCount] + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    // scrollToPositionWithOffset
    public void q1(int position, int offset) {
        if (recyclerView != null) {
            recyclerView.scrollToRow(position, offset);
        }
    }
}
