package app.favorites;

import android.content.Context;
import android.view.View;

import app.favorites2.FavoritesManager;
import model.FavoriteItem;

/**
 * Listener para remover favoritas
 */
public final class FavoriteRemoveClickListener implements View.OnClickListener {

    public final GroupedFavoritesAdapter adapter;
    public final FavoriteItem item;
    public final Context context;
    public final int index;

    public FavoriteRemoveClickListener(GroupedFavoritesAdapter adapter, FavoriteItem item, Context context, int index) {
        this.adapter = adapter;
        this.item = item;
        this.context = context;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        // Cambiar el estado de favorita de la emisora y refrescar su fila
        FavoritesManager.getInstance().toggleFavorite(this.item.station, this.context);
        this.adapter.s.e(this.index, 1, null);
    }
}
