// Stand-in for AndroidX RecyclerView (not served here): written from this project's callers; only the members they use.
package androidx.recyclerview.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * A scrolling list that creates and binds a holder for every adapter item (no recycling) and
 * keeps the item views as its direct children, laid out by its layout manager.
 */
public class RecyclerView extends ViewGroup {

    e_2 adapter;
    LayoutManager layout;
    r touchHelper;
    // Holders in adapter order; their views are the children in the same order
    final ArrayList<b0_2> holders = new ArrayList<>();
    // Top of each row (content coordinates), the last entry is the bottom of the content
    int[] rowTops = {0};
    // Action of the touch event being dispatched, -1 outside a dispatch
    int dispatchAction = -1;
    private int pendingPosition = -1;
    private int pendingOffset;
    private float downX, downY, lastY;
    private final int touchSlop;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    // Taken off its window (e.g. a page built again): rows are rebuilt only if it comes back
    private boolean detached;

    // Any adapter change rebuilds all rows; changes from another thread are posted to the main one
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void a() {
            if (detached) {
                return;
            }
            if (Looper.myLooper() == Looper.getMainLooper()) {
                rebuild();
            }
            else {
                mainHandler.post(RecyclerView.this::rebuild);
            }
        }
    };

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(e_2 adapter) {
        if (this.adapter != null) {
            this.adapter.s.unregisterObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.s.registerObserver(observer);
        }
        rebuild();
    }

    public e_2 getAdapter() {
        return adapter;
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        layout = layoutManager;
        // A manager already on another list just moves here; AndroidX throws for that.
        layoutManager.recyclerView = this;
        rebuild();
    }

    // scrollToPosition
    public void f0(int position) {
        // This puts the item's row at the top, whereas AndroidX scrolls only as far as needed to
        // bring the item into view.
        scrollToRow(position, 0);
    }

    void rebuild() {
        removeAllViews();
        holders.clear();
        if (adapter == null || layout == null) {
            return;
        }
        for (int position = 0; position < adapter.c(); position++) {
            b0_2 holder = adapter.i(this, adapter.e(position));
            holder.position = position;
            adapter.h(holder, position);
            holders.add(holder);
            addView(holder.s);
        }
    }

    // Scrolls so that the row of the item is at the top, plus offset (done at the next layout if one is due)
    void scrollToRow(int position, int offset) {
        pendingPosition = position;
        pendingOffset = offset;
        if (isLaidOut() && !isLayoutRequested()) {
            applyPendingScroll();
        }
        else {
            requestLayout();
        }
    }

    private void applyPendingScroll() {
        int span = layout == null ? 1 : layout.spanCount;
        int row = Math.max(0, Math.min(pendingPosition / span, rowTops.length - 2));
        pendingPosition = -1;
        scrollClamped(rowTops[row] - getPaddingTop() - pendingOffset);
    }

    private void scrollClamped(int y) {
        int max = Math.max(0, rowTops[rowTops.length - 1] + getPaddingBottom() - getHeight());
        scrollTo(0, Math.max(0, Math.min(y, max)));
    }

    // The holder whose view is under the point (in this view's coordinates)
    b0_2 holderAt(float x, float y) {
        float contentY = y + getScrollY();
        for (b0_2 holder : holders) {
            View view = holder.s;
            if (x >= view.getLeft() && x < view.getRight() && contentY >= view.getTop() && contentY < view.getBottom()) {
                return holder;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthSpec);
        int span = layout == null ? 1 : layout.spanCount;
        int cellSpec = MeasureSpec.makeMeasureSpec(Math.max(0, (width - getPaddingLeft() - getPaddingRight()) / span), MeasureSpec.EXACTLY);
        int freeSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int count = getChildCount();
        int rows = (count + span - 1) / span;
        rowTops = new int[rows + 1];
        rowTops[0] = getPaddingTop();
        for (int row = 0; row < rows; row++) {
            int height = 0;
            for (int i = row * span; i < Math.min(count, (row + 1) * span); i++) {
                View child = getChildAt(i);
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                child.measure(getChildMeasureSpec(cellSpec, lp.leftMargin + lp.rightMargin, lp.width),
                        getChildMeasureSpec(freeSpec, 0, lp.height));
                height = Math.max(height, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }
            rowTops[row + 1] = rowTops[row] + height;
        }
        setMeasuredDimension(width, resolveSize(rowTops[rows] + getPaddingBottom(), heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (layout != null) {
            layout.onLayoutChildren(new Recycler(), new State());
        }
        if (pendingPosition >= 0) {
            applyPendingScroll();
        }
        else {
            scrollClamped(getScrollY());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (detached) {
            detached = false;
            rebuild();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        dispatchAction = event.getActionMasked();
        try {
            return super.dispatchTouchEvent(event);
        }
        finally {
            dispatchAction = -1;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While a drag runs, the touch helper gets the events instead of the rows
        if (touchHelper != null && touchHelper.onTouch(event)) {
            return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = lastY = event.getY();
        }
        float dy = Math.abs(event.getY() - downY);
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && dy > touchSlop && dy > Math.abs(event.getX() - downX);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchHelper != null && touchHelper.onTouch(event)) {
            return true;
        }
        // Scrolling is by drag only, with no fling after release, unlike AndroidX.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            scrollClamped(getScrollY() + (int) (lastY - event.getY()));
        }
        lastY = event.getY();
        return true;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    /**
     * Adapter: c() item count, e() view type, h() bind, i() create holder, s its observers.
     */
    public abstract static class e_2<VH extends b0_2> {

        public final AdapterDataObservable s = new AdapterDataObservable();

        public abstract int c();

        public int e(int position) {
            return 0;
        }

        public abstract void h(VH holder, int position);

        public abstract VH i(ViewGroup parent, int viewType);

        // notifyItemChanged
        public void f(int position) {
            // This goes through b() to a(), so the whole list is rebuilt; AndroidX rebinds just
            // this item.
            s.d(position, 1);
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            s.registerObserver(observer);
        }

        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            s.unregisterObserver(observer);
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> extends e_2<VH> {

        public abstract int getItemCount();

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public int c() {
            return getItemCount();
        }

        @Override
        public int e(int position) {
            return getItemViewType(position);
        }

        @Override
        public void h(VH holder, int position) {
            onBindViewHolder(holder, position);
        }

        @Override
        public VH i(ViewGroup parent, int viewType) {
            return onCreateViewHolder(parent, viewType);
        }
    }

    /**
     * Holder of one item view (s); p() and q() give the position it is bound to.
     */
    public static class b0_2 {

        public final View s;
        int position = -1;

        public b0_2(View itemView) {
            s = itemView;
        }

        public final int p() {
            return position;
        }

        public final int q() {
            return position;
        }
    }

    public static class ViewHolder extends b0_2 {

        public final View itemView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }

    /**
     * Every range method reports through a() unless overridden: a() changed, b() range changed,
     * c() range changed with payload, d() inserted, e() moved, f() removed.
     */
    public abstract static class AdapterDataObserver {

        public void a() {
        }

        /**
         * Unlike AndroidX, where the range methods do nothing by default and only the payload one
         * passes on to the plain range change.
         */
        public void b(int positionStart, int itemCount) {
            a();
        }

        public void c(int positionStart, int itemCount, Object payload) {
            a();
        }

        public void d(int positionStart, int itemCount) {
            a();
        }

        public void e(int fromPosition, int toPosition, int itemCount) {
            a();
        }

        public void f(int positionStart, int itemCount) {
            a();
        }
    }

    /**
     * d() range changed, e() changed with payload, f() inserted, g() removed, h() moved.
     */
    public static class AdapterDataObservable extends android.database.Observable<AdapterDataObserver> {

        public void d(int positionStart, int itemCount) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).b(positionStart, itemCount);
            }
        }

        public void e(int positionStart, int itemCount, Object payload) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).c(positionStart, itemCount, payload);
            }
        }

        public void f(int positionStart, int itemCount) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).d(positionStart, itemCount);
            }
        }

        public void g(int positionStart, int itemCount) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).f(positionStart, itemCount);
            }
        }

        public void h(int fromPosition, int toPosition) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).e(fromPosition, toPosition, 1);
            }
        }
    }

    public static final class Recycler {
    }

    public static final class State {
    }

    public abstract static class LayoutManager {

        RecyclerView recyclerView;
        // Items per row
        int spanCount = 1;

        public void onLayoutChildren(Recycler recycler, State state) {
        }
    }
}
