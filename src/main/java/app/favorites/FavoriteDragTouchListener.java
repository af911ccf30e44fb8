/*
 * Starts dragging a favorite row from its handle by passing the holder bound by FavoriteAdapter to
 * the adapter's shared touchHelper.
 */
package app.favorites;

import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.r;

/**
 * Listener para arrastrar favoritas
 */
public final class FavoriteDragTouchListener implements View.OnTouchListener {

    public final FavoriteAdapter adapter;
    public final FavoriteAdapter.FavoriteViewHolder viewHolder;

    public FavoriteDragTouchListener(FavoriteAdapter adapter, FavoriteAdapter.FavoriteViewHolder viewHolder) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Runs for every event received, with no check of the action, so each event reports a
        // click before the drag steps.
        view.performClick();

        // Iniciar el arrastre de la fila con el ItemTouchHelper
        r touchHelper = this.adapter.touchHelper;
        RecyclerView.b0_2 holder = this.viewHolder;
        String message;
        // When the 0xff0000 bits of this result are zero, the drag is not started and the refusal
        // is only logged.
        if ((touchHelper.m.d(touchHelper.r_2, holder) & 0xff0000) == 0) {
            message = "Start drag has been called but dragging is not enabled";
        }
        else if (holder.s.getParent() == touchHelper.r_2) {
            // Any earlier velocity tracker is recycled and replaced, and the two float fields are
            // reset, before the holder is handed on with 2.
            VelocityTracker velocityTracker = touchHelper.t;
            if (velocityTracker != null) {
                velocityTracker.recycle();
            }
            touchHelper.t = VelocityTracker.obtain();
            touchHelper.i_3 = 0.0F;
            touchHelper.h = 0.0F;
            touchHelper.s(holder, 2);
            return true;
        }
        else {
            message = "Start drag has been called with a view holder which is not a child of the RecyclerView which is controlled by this ItemTouchHelper.";
        }
        Log.e("ItemTouchHelper", message);
        // Returns true on every path, so the touch is consumed even when the drag is refused.
        return true;
    }
}
