// Stand-in for AndroidX ItemTouchHelper (not served here): written from this project's callers; only the members they use.
package androidx.recyclerview.widget;

import android.view.MotionEvent;
import android.view.VelocityTracker;

/**
 * Drags a holder of the attached RecyclerView: after s(holder, 2) the list hands its touch events
 * here; on release the holder under the finger is the move target.
 */
public class r {

    // Callback
    public final Callback m;
    // Attached RecyclerView
    public RecyclerView r_2;
    public VelocityTracker t;
    // Finger movement since the drag started (x, y)
    public float i_3, h;
    private RecyclerView.b0_2 selected;
    private float startX, startY;

    public r(Callback callback) {
        m = callback;
    }

    // attachToRecyclerView
    public void i(RecyclerView recyclerView) {
        r_2 = recyclerView;
        recyclerView.touchHelper = this;
    }

    // select: starts a drag of the holder
    public void s(RecyclerView.b0_2 holder, int actionState) {
        // The handle's listener calls this on every event it gets, also the cancel it receives when
        // the list takes over the gesture: only a press or a call outside the list's dispatch starts one
        if (r_2.dispatchAction != -1 && r_2.dispatchAction != MotionEvent.ACTION_DOWN) {
            return;
        }
        selected = holder;
        startX = Float.NaN;
        if (r_2.getParent() != null) {
            r_2.getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    // Follows a touch event of the list while a drag runs; false when there is none
    boolean onTouch(MotionEvent event) {
        if (selected == null) {
            return false;
        }
        if (Float.isNaN(startX)) {
            startX = event.getX();
            startY = event.getY();
        }
        i_3 = event.getX() - startX;
        h = event.getY() - startY;
        selected.s.setTranslationX(i_3);
        selected.s.setTranslationY(h);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            RecyclerView.b0_2 dragged = selected;
            selected = null;
            dragged.s.setTranslationX(0);
            dragged.s.setTranslationY(0);
            RecyclerView.b0_2 target = r_2.holderAt(event.getX(), event.getY());
            if (target != null && target != dragged) {
                m.onMove(r_2, dragged, target);
            }
            m.clearView(r_2, dragged);
        }
        return true;
    }

    public abstract static class Callback {

        public static final int UP = 1;
        public static final int DOWN = 2;
        public static final int LEFT = 4;
        public static final int RIGHT = 8;

        public abstract int getMovementFlags(RecyclerView recyclerView, RecyclerView.b0_2 holder);

        public abstract boolean onMove(RecyclerView recyclerView, RecyclerView.b0_2 from, RecyclerView.b0_2 target);

        public abstract void onSwiped(RecyclerView.b0_2 holder, int direction);

        public void clearView(RecyclerView recyclerView, RecyclerView.b0_2 holder) {
        }

        // Swipe directions in bits 8-15, drag directions in bits 16-23
        public static int makeMovementFlags(int dragFlags, int swipeFlags) {
            return swipeFlags << 8 | dragFlags << 16;
        }

        // Absolute movement flags: the directions used here are already absolute
        public final int d(RecyclerView recyclerView, RecyclerView.b0_2 holder) {
            return getMovementFlags(recyclerView, holder);
        }
    }
}
