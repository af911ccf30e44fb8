package app.listeners;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class StationLayoutManager extends LinearLayoutManager {

    /**
     * Constructor de la CLASE.
     *
     * @param ctx contexto de la aplicación.
     */
    public StationLayoutManager(Context ctx) { super(ctx, LinearLayoutManager.VERTICAL, false); }

    /**
     * Any exception thrown during a layout pass is logged and dropped rather than crashing the
     * app. That pass may leave the list only partly laid out.
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {

        // Capturamos cualquier excepción durante el layout
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            Log.e("LogmiRadio", "Error onLayoutChildren() -> " + e);
        }
    }
}
