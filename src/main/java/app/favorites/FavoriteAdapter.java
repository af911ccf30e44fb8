package app.favorites;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.r;

import theme.ThemeColors;
import images.ImageLoader;
import app.settings.AppSettings;
import storage.FavoritesFileStore;
import drag.DragHelperAdapter;
import drag.DragViewHolder;
import drag.ItemMoveCallback;
import model.Station;

import brivorio.miradio.controles.ImageViewDragAndDrop;
import brivorio.miradiopt.R;

/**
 * Adaptador para el RecyclerView de la lista de las emisoras favoritas
 */
public class FavoriteAdapter extends RecyclerView.e_2 implements DragHelperAdapter {

    // Objeto que administra la funcionalidad del drag & drop
    public final r touchHelper = new r(new ItemMoveCallback(this));

    /**
     * The row count always comes from the shared manager list, so the adapter holds no copy of the
     * data and must be told of every change to that list.
     */
    @Override
    public int c() {
        FavoritesManager favoritesManager = FavoritesManager.getInstance();
        return favoritesManager.favorites.size();
    }

    @Override
    public void h(RecyclerView.b0_2 holder, int index) {
        // The cast holds because i() only ever creates FavoriteViewHolder.
        FavoriteViewHolder viewHolder = (FavoriteViewHolder)holder;

        FavoritesManager favoritesManager = FavoritesManager.getInstance();

        // Obtener el objeto "Station"
        Station station = favoritesManager.favorites.get(index);

        // Obtener el contexto/aplicación actual
        Context context = viewHolder.s.getContext().getApplicationContext();

        // Obtener los componentes de la card/fila
        final ImageView coverView = viewHolder.coverView;
        final ImageView dragHandle = viewHolder.dragHandle;
        final ImageView favoriteIcon = viewHolder.favoriteIcon;

        // Actualización del título
        viewHolder.nameView.setText(station.name);

        // Actualización del comentario
        viewHolder.commentView.setText(station.comment);

        // Actives el scroll de texto en el comentario
        viewHolder.commentView.setSelected(true);

        // Actualización de la imagen de la emisora
        ImageLoader.with(context).load(station.getImageUrl(), coverView, 20);

        // Actualización del ícono que marca si una emisora es favorita o no
        if (favoritesManager.favorites.get(index).favorite) {
            favoriteIcon.setImageResource(R.drawable.ic_vector_card_favorito);
            favoriteIcon.setColorFilter(ThemeColors.getFavoriteOnColor(context), PorterDuff.Mode.SRC_ATOP);
        }
        else {
            favoriteIcon.setImageResource(R.drawable.ic_vector_card_favorito_off);
            favoriteIcon.setColorFilter(ThemeColors.getFavoriteOffColor(context), PorterDuff.Mode.SRC_ATOP);
        }

        // Color de los textos
        if (favoritesManager.favorites.get(index).selected) {
            if (ThemeColors.isDarkTheme(context)) {
                if (ThemeColors.isAltStyle(context)) {
                    viewHolder.nameView.setTextColor(ThemeColors.getFavoriteOffColor(context));
                    viewHolder.commentView.setTextColor(ThemeColors.getFavoriteOffColor(context));
                }
                else {
                    viewHolder.nameView.setTextColor(ThemeColors.getAccentTextColor(context));
                    viewHolder.commentView.setTextColor(ThemeColors.getAccentTextColor(context));
                }
            }
            else {
                if (ThemeColors.isAltStyle(context)) {
                    viewHolder.nameView.setTextColor(ThemeColors.getFavoriteOnColor(context));
                    viewHolder.commentView.setTextColor(ThemeColors.getFavoriteOnColor(context));
                }
                else {
                    viewHolder.nameView.setTextColor(ThemeColors.getSecondaryTextColor(context));
                    viewHolder.commentView.setTextColor(ThemeColors.getEqualizerColor(context));
                }
            }
        }
        else {
            viewHolder.nameView.setTextColor(ThemeColors.getTitleTextColor(context));
            viewHolder.commentView.setTextColor(ThemeColors.getDefaultTextColor(context));
        }

        // Actualización del equalizador
        AnimationDrawable animation = (AnimationDrawable)viewHolder.equalizerIcon.getDrawable();
        if (favoritesManager.favorites.get(index).playing) {
            animation.start();
            viewHolder.equalizerIcon.setVisibility(View.VISIBLE);
        }
        else {
            animation.stop();
            viewHolder.equalizerIcon.setVisibility(View.INVISIBLE);
        }

        // Asigne los manejadores de eventos
        favoriteIcon.setOnClickListener(new FavoriteStarListener(station, context));
        dragHandle.setOnTouchListener(new FavoriteDragTouchListener(this, viewHolder));
    }

    @Override
    public RecyclerView.b0_2 i(ViewGroup parent, int viewType) {
        // Crear un nuevo objeto ViewHolder
        FavoriteViewHolder viewHolder;

        // Obtener el contexto/aplicación actual
        Context context = parent.getContext().getApplicationContext();

        // Crear una nueva vista de acuerdo al tipo (lista/grilla)
        View view;
        CardView cardView;
        // Grid or list layout is chosen when the holder is created, so changing the mode only
        // affects holders created afterwards.
        if (AppSettings.getInstance().isGridMode(context)) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_grid_emisora_favorito, parent, false);
            cardView = view.findViewById(R.id.card_grid_emisora_favorito);
        }
        else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_fila_emisora_favorito, parent, false);
            cardView = view.findViewById(R.id.card_fila_emisora_favorito);
        }

        // Color de fondo de la card
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cardView.setCardBackgroundColor(ThemeColors.getCardBackgroundColor(context));
        }

        viewHolder = new FavoriteViewHolder(view);

        return viewHolder;
    }

    /**
     * Objeto que mantiene la referencia a las vistas
     */
    public static class FavoriteViewHolder extends RecyclerView.b0_2 implements DragViewHolder {

        // Vistas de la card
        public final TextView nameView;
        public final TextView commentView;
        public final ImageView coverView;
        public final ImageView favoriteIcon;
        public final ImageViewDragAndDrop dragHandle;
        public final ImageView equalizerIcon;

        // Constructor, asignación de listeners
        public FavoriteViewHolder(View view) {
            super(view);

            // Obtener el contexto/aplicación actual
            Context context = view.getContext().getApplicationContext();

            // Obtener las vistas a partir del componente CardView
            this.nameView = view.findViewById(R.id.txtnombre_filaemisora);
            this.commentView = view.findViewById(R.id.txtcomentario_filaemisora);
            this.coverView = view.findViewById(R.id.imgemisora_filaemisora);
            this.favoriteIcon = view.findViewById(R.id.imgfavorito_filaemisora);
            this.dragHandle = view.findViewById(R.id.ic_drag_fila);
            this.dragHandle.setColorFilter(ThemeColors.getAccentTextColor(context), PorterDuff.Mode.SRC_ATOP);
            this.equalizerIcon = view.findViewById(R.id.img_equalizer);
            this.equalizerIcon.setColorFilter(ThemeColors.getEqualizerColor(context), PorterDuff.Mode.SRC_ATOP);
            // In dark theme covers are drawn at alpha 180 out of 255 to dim them.
            if (ThemeColors.isDarkTheme(context)) {
                this.coverView.setImageAlpha(180);
                if (ThemeColors.isAltStyle(context)) {
                    this.equalizerIcon.setColorFilter(ThemeColors.getTitleTextColor(context), PorterDuff.Mode.SRC_ATOP);
                }
                else {
                    this.equalizerIcon.setColorFilter(ThemeColors.getAccentTextColor(context), PorterDuff.Mode.SRC_ATOP);
                }
            }
            else {
                this.equalizerIcon.setColorFilter(ThemeColors.getEqualizerColor(context), PorterDuff.Mode.SRC_ATOP);
            }

            // Click en el componente principal
            view.setOnClickListener(new FavoritePlayClickListener(this, view));
        }

        // Indicar que una vista a sido arrastrada
        @Override
        public void onItemMove(int oldIndex, int newIndex) {
            if (oldIndex == newIndex) {
                return;
            }

            FavoritesManager favoritesManager = FavoritesManager.getInstance();

            // Obtener el contexto/aplicación actual
            Context context = this.s.getContext().getApplicationContext();

            // Actualice la lista en memoria solamente si se solto el elemento en una posición distinta a la original
            Station slideStation = favoritesManager.favorites.remove(oldIndex);
            favoritesManager.favorites.add(newIndex, slideStation);
            // The adapter is told of the move, so its rows follow the list.
            if (favoritesManager.favoritesAdapter != null) {
                favoritesManager.favoritesAdapter.s.h(oldIndex, newIndex);
            }

            // Guarde la lista actualizada
            FavoritesFileStore.saveStations(context, favoritesManager.favorites, "favoritas.xml");
        }
    }
}
