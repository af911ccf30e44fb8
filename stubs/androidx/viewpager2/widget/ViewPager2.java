// Stand-in for AndroidX ViewPager2 (not served here): written from this project's callers; only the members they use.
package androidx.viewpager2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds every page of the adapter as a child and shows only the current one; a horizontal swipe
 * moves to the next or previous page.
 */
public class ViewPager2 extends FrameLayout {

    public static final int SCROLL_STATE_IDLE = 0;

    // Registered page change callbacks (a)
    public final Callbacks u = new Callbacks();
    private RecyclerView.e_2 adapter;
    private int currentItem;
    private float downX, downY;
    private final int touchSlop;

    public ViewPager2(Context context) {
        this(context, null);
    }

    public ViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    // Every call builds all the pages again
    public void setAdapter(RecyclerView.e_2 adapter) {
        this.adapter = adapter;
        removeAllViews();
        for (int position = 0; position < adapter.c(); position++) {
            RecyclerView.b0_2 holder = adapter.i(this, adapter.e(position));
            adapter.h(holder, position);
            addView(holder.s, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        currentItem = Math.max(0, Math.min(currentItem, getChildCount() - 1));
        showCurrent();
    }

    public RecyclerView.e_2 getAdapter() {
        return adapter;
    }

    // All pages are kept built here
    public void setOffscreenPageLimit(int limit) {
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Unlike ViewPager2, which scrolls to the page and reports onPageScrolled plus the dragging
     * and settling states, this stub switches at once, never calls onPageScrolled and reports only
     * onPageSelected, then the idle state.
     */
    public void setCurrentItem(int item) {
        item = Math.max(0, Math.min(item, getChildCount() - 1));
        if (item == currentItem) {
            return;
        }
        currentItem = item;
        showCurrent();
        for (e_2 callback : new ArrayList<>(u.a)) {
            callback.onPageSelected(item);
        }
        for (e_2 callback : new ArrayList<>(u.a)) {
            callback.onPageScrollStateChanged(SCROLL_STATE_IDLE);
        }
    }

    // registerOnPageChangeCallback
    public void b(e_2 callback) {
        u.a.add(callback);
    }

    private void showCurrent() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == currentItem ? VISIBLE : INVISIBLE);
        }
    }

    private boolean isHorizontalSwipe(MotionEvent event) {
        float dx = Math.abs(event.getX() - downX);
        return dx > touchSlop && dx > Math.abs(event.getY() - downY);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && isHorizontalSwipe(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The page changes only when the finger lifts after a horizontal swipe past the touch
        // slop; ViewPager2 moves the page with the finger.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && isHorizontalSwipe(event)) {
            setCurrentItem(currentItem + (event.getX() < downX ? 1 : -1));
        }
        return true;
    }

    public static final class Callbacks {
        public final List<e_2> a = new ArrayList<>();
    }

    // OnPageChangeCallback
    public abstract static class e_2 {

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageSelected(int position) {
        }

        public void onPageScrollStateChanged(int state) {
        }
    }

    public abstract static class OnPageChangeCallback extends e_2 {
    }
}
