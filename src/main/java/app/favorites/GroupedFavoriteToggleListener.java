package app.favorites;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import model.FavoriteItem;

/**
 * Listener para cambiar el estado de favorita de una emisora agrupada
 */
public final class GroupedFavoriteToggleListener implements View.OnClickListener {

    /**
     * One listener is built per bound row. The item is fixed at construction and is not looked up
     * again on click.
     */
    public final GroupedFavoritesAdapter adapter;
    public final FavoriteItem item;
    public final Context context;
    // The row's holder, whose position is read at click time
    public final RecyclerView.b0_2 holder;

    public GroupedFavoriteToggleListener(GroupedFavoritesAdapter adapter, FavoriteItem item, Context context, RecyclerView.b0_2 holder) {
        this.adapter = adapter;
        this.item = item;
        this.context = context;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Cambiar el estado de favorita de la emisora y refrescar su fila
        FavoritesManager.getInstance().toggleFavorite(this.item.station, this.context);
        // The favorite is toggled before the row is refreshed, so the refresh shows the new state.
        this.adapter.s.e(this.holder.q(), 1, null);
    }
}
