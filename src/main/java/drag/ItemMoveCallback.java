package drag;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.r;

import app.settings.AppSettings;

/**
 * Callback del ItemTouchHelper para reordenar arrastrando: vertical en lista, también horizontal
 * en cuadrícula, sin deslizar para borrar. Al soltar, la fila recibe su posición inicial y la
 * final.
 */
public class ItemMoveCallback extends r.Callback {

    public final DragHelperAdapter adapter;

    // Posiciones del arrastre en curso (-1 sin arrastre)
    public int fromPosition = -1;
    public int toPosition = -1;

    public ItemMoveCallback(DragHelperAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.b0_2 holder) {
        int dragFlags = r.Callback.UP | r.Callback.DOWN;
        if (AppSettings.getInstance().isGridMode(recyclerView.getContext().getApplicationContext())) {
            dragFlags |= r.Callback.LEFT | r.Callback.RIGHT;
        }
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.b0_2 holder, RecyclerView.b0_2 target) {
        if (fromPosition == -1) {
            fromPosition = holder.q();
        }
        toPosition = target.q();
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.b0_2 holder, int direction) {
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.b0_2 holder) {
        super.clearView(recyclerView, holder);

        if (fromPosition != -1) {
            int from = fromPosition;
            int to = toPosition;
            fromPosition = -1;

            ((DragViewHolder) holder).onItemMove(from, to);
        }
    }
}
