// Stand-in for AndroidX GridLayoutManager (not served here): written from this project's callers; only the members they use.
package androidx.recyclerview.widget;

import android.content.Context;

/**
 * Rows of spanCount equal columns.
 */
public class GridLayoutManager extends LinearLayoutManager {

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        this.spanCount = spanCount;
    }
}
