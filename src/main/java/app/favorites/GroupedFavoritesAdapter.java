/*
 * Binds the shared FavoritesManager.groupedStations list to rows of two kinds: type 0 items become
 * group cards and type 1 items become station cards. c and e read the list's size and each item's
 * type. i builds a GroupViewHolder for viewType 0 and a StationViewHolder for any other value, and
 * h casts the holder by the item's type, so each holder must come from i with the same type as the
 * item it is bound to. Group cards get a GroupToggleClickListener over the same live list, which
 * inserts station items into it or removes them. Station cards get a favorite toggle listener at
 * each bind and a play listener once, when the holder is created.
 */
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

import theme.ThemeColors;
import images.ImageLoader;
import app.settings.AppSettings;
import model.FavoriteItem;

import java.util.ArrayList;

import brivorio.miradiopt.R;

/**
 * Adaptador para el RecyclerView de la lista de las emisoras agrupadas
 */
public class GroupedFavoritesAdapter extends RecyclerView.e_2<RecyclerView.b0_2> {

    /**
     * Reads the singleton's list on every call rather than keeping a copy, so the size tracks the
     * list that GroupToggleClickListener edits in place.
     */
    @Override
    public int c() {
        FavoritesManager favoritesManager = FavoritesManager.getInstance();
        return favoritesManager.groupedStations.size();
    }

    /**
     * Returns the item's type field unchanged. i treats 0 as a group and every other value as a
     * station, while h binds only 0 and 1, so an item of type 2 gets a StationViewHolder that h
     * leaves unfilled.
     */
    @Override
    public int e(int position) {
        FavoritesManager favoritesManager = FavoritesManager.getInstance();
        return favoritesManager.groupedStations.get(position).type;
    }

    /**
     * Both branches of each choice set the view's state, because a holder may have shown another
     * item before and would otherwise keep its old icon, colors or animation.
     */
    @Override
    public void h(RecyclerView.b0_2 holder, int position) {
        // Obtener el contexto/aplicación actual
        Context context = holder.s.getContext().getApplicationContext();

        // items is the live list itself, not a copy, and it is handed to GroupToggleClickListener,
        // so the changes that listener makes show up in c.
        ArrayList<FavoriteItem> items = FavoritesManager.getInstance().groupedStations;
        FavoriteItem item =  items.get(position);

        // A position whose type is neither 0 nor 1 falls through both branches, and its holder
        // keeps whatever it showed before.
        if (item.type == 0) {
            // Obtener los widgets de la card/fila grupo
            GroupViewHolder vh = (GroupViewHolder)holder;

            // Mostrar la imagen del grupo
            ImageLoader.with(context).load(item.imageUrl, vh.groupImage, 0);

            // Título del grupo
            vh.titleView.setText(item.title);

            // Active el scroll del texto del titulo
            vh.titleView.setSelected(true);

            // Configurar los colores del ícono
            if (item.children.size() == 0) {
                // An empty children list marks an expanded group, since GroupToggleClickListener
                // moves a collapsed group's stations into children. The icon then shows the
                // collapse image, and the title takes the highlight color for the theme.
                vh.expandIcon.setImageResource(R.drawable.ic_vector_card_grupo_colapsar);
                if (ThemeColors.isDarkTheme(context)) {
                    if (ThemeColors.isAltStyle(context)) {
                        vh.expandIcon.setColorFilter(ThemeColors.getFavoriteOnColor(context), PorterDuff.Mode.SRC_ATOP);
                        vh.titleView.setTextColor(ThemeColors.getFavoriteOnColor(context));
                    } else {
                        vh.expandIcon.setColorFilter(ThemeColors.getAccentTextColor(context), PorterDuff.Mode.SRC_ATOP);
                        vh.titleView.setTextColor(ThemeColors.getAccentTextColor(context));
                    }
                } else {
                    vh.expandIcon.setColorFilter(ThemeColors.getSecondaryTextColor(context), PorterDuff.Mode.SRC_ATOP);
                    vh.titleView.setTextColor(ThemeColors.getSecondaryTextColor(context));
                }
            }
            else {
                // A group that stores children is collapsed, so it shows the expand image with the
                // plain title color in every theme.
                vh.expandIcon.setImageResource(R.drawable.ic_vector_card_grupo_expandir);
                vh.expandIcon.setColorFilter(ThemeColors.getAccentTextColor(context), PorterDuff.Mode.SRC_ATOP);
                vh.titleView.setTextColor(ThemeColors.getTitleTextColor(context));
            }

            // Listener para expandir/colapsar el grupo
            vh.itemView.setOnClickListener(new GroupToggleClickListener(item, items, context));
        }
        else if (item.type == 1){
            // Obtener los widgets de la card/fila emisora
            StationViewHolder vh =  (StationViewHolder)holder;

            // Comentario de la emisora
            vh.commentView.setText(item.station.comment);

            // Nombre de la emisora
            vh.nameView.setText(item.station.name);

            // Activar el scroll en el texto del comentario
            vh.commentView.setSelected(true);

            // Mostrar la portada de la emisora
            ImageLoader.with(context).load(item.station.getImageUrl(), vh.coverView, 20);

            // Configurar los colores del ícono
            if (item.station.favorite) {
                // Cargar la imagen del ícono favorito encendido
                vh.favoriteIcon.setImageResource(R.drawable.ic_vector_card_favorito);
                vh.favoriteIcon.setColorFilter(ThemeColors.getFavoriteOnColor(context), PorterDuff.Mode.SRC_ATOP);
            } else {
                // Cargar la imagen del ícono favorito apagado
                vh.favoriteIcon.setImageResource(R.drawable.ic_vector_card_favorito_off);
                vh.favoriteIcon.setColorFilter(ThemeColors.getFavoriteOffColor(context), PorterDuff.Mode.SRC_ATOP);
            }

            // Color de los textos
            if (item.station.selected) {
                // Selected stations are colored by theme and style. Dark with alt style uses the
                // favorite-off color for both texts, dark alone uses the accent color, light with
                // alt style uses the favorite-on color, and light alone uses the secondary color
                // for the name and the equalizer color for the comment.
                if (ThemeColors.isDarkTheme(context)) {
                    if (ThemeColors.isAltStyle(context)) {
                        vh.nameView.setTextColor(ThemeColors.getFavoriteOffColor(context));
                        vh.commentView.setTextColor(ThemeColors.getFavoriteOffColor(context));
                    }
                    else {
                        vh.nameView.setTextColor(ThemeColors.getAccentTextColor(context));
                        vh.commentView.setTextColor(ThemeColors.getAccentTextColor(context));
                    }
                }
                else {
                    if (ThemeColors.isAltStyle(context)) {
                        vh.nameView.setTextColor(ThemeColors.getFavoriteOnColor(context));
                        vh.commentView.setTextColor(ThemeColors.getFavoriteOnColor(context));
                    }
                    else {
                        vh.nameView.setTextColor(ThemeColors.getSecondaryTextColor(context));
                        vh.commentView.setTextColor(ThemeColors.getEqualizerColor(context));
                    }
                }
            }
            else {
                // Unselected rows use the title and default colors whatever the theme.
                vh.nameView.setTextColor(ThemeColors.getTitleTextColor(context));
                vh.commentView.setTextColor(ThemeColors.getDefaultTextColor(context));
            }

            // Actualización del equalizador
            AnimationDrawable animation = (AnimationDrawable)vh.equalizerIcon.getDrawable();
            // The cast above needs the layout's equalizer drawable to be an AnimationDrawable. The
            // animation is started or stopped on each bind so that a reused row stops animating
            // when its new station is not playing. INVISIBLE keeps the icon's space, so the row
            // does not shift.
            if (item.station.playing) {
                animation.start();
                vh.equalizerIcon.setVisibility(View.VISIBLE);
            }
            else {
                animation.stop();
                vh.equalizerIcon.setVisibility(View.INVISIBLE);
            }

            // Asigne los manejadores de eventos
            vh.favoriteIcon.setOnClickListener(new GroupedFavoriteToggleListener(this, item, context, vh));
        }
    }

    /**
     * Theme checks use the application context, while the inflater comes from the parent's own
     * context. The grid or row layout is chosen from AppSettings when the holder is created, so
     * holders built earlier keep their layout.
     */
    @Override
    public RecyclerView.b0_2 i(ViewGroup parent, int viewType) {
        // Obtener el contexto/aplicación actual
        Context context = parent.getContext().getApplicationContext();

        // Crear una nueva vista
        switch (viewType) {
            case 0: {
                // Objeto para inflar
                final LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view;
                CardView cardView;
                if (AppSettings.getInstance().isGridMode(context)) {
                    view = inflater != null ? inflater.inflate(R.layout.card_grid_grupo, parent, false) : null;
                    cardView = view == null ? null : view.findViewById(R.id.card_grid_grupo);
                }
                else {
                    view = inflater != null ? inflater.inflate(R.layout.card_fila_grupo, parent, false) : null;
                    cardView = view == null ? null : view.findViewById(R.id.card_fila_grupo);
                }

                // Color de fondo de la card
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && cardView != null) {
                    // The color is applied only on API 21 and later and only when a card was
                    // found. cardView is null whenever the inflater or the inflated view is null.
                    cardView.setCardBackgroundColor(ThemeColors.getCardBackgroundColor(parent.getContext().getApplicationContext()));
                }
                return new GroupViewHolder(view);
            }
            // Every viewType except 0 lands here, including values that h never binds.
            default: {
                // Objeto para inflar
                final LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view;
                CardView cardView;
                if (AppSettings.getInstance().isGridMode(context)) {
                    view = inflater != null ? inflater.inflate(R.layout.card_grid_emisora, parent, false) : null;
                    cardView = view == null ? null : view.findViewById(R.id.card_grid_emisora);
                }
                else {
                    view = inflater != null ? inflater.inflate(R.layout.card_fila_emisora, parent, false) : null;
                    cardView = view == null ? null : view.findViewById(R.id.card_fila_emisora);
                }

                // Color de fondo de la card
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && cardView != null) {
                    // The same rule as for group cards: the color needs API 21 or later and a
                    // found card.
                    cardView.setCardBackgroundColor(ThemeColors.getCardBackgroundColor(parent.getContext().getApplicationContext()));
                }
                return new StationViewHolder(view);
            }
        }
    }

    /**
     * Objeto que mantiene la referencia a las vistas para Emisoras
     */
    public static class StationViewHolder extends RecyclerView.b0_2 {

        // Vistas de la card
        public final TextView nameView;
        public final TextView commentView;
        public final ImageView coverView;
        public final ImageView favoriteIcon;
        public final ImageView equalizerIcon;

        // Constructor, asignación de listeners
        public StationViewHolder(View view) {
            // Both the grid and the row station layouts pass through here, so each must contain
            // every id looked up below. The dimming and equalizer tint are set once, and h never
            // resets them.
            super(view);

            // Obtener el contexto/aplicación actual
            Context context = view.getContext().getApplicationContext();

            // Obtener las vistas a partir del componente CardView
            this.nameView = view.findViewById(R.id.txtnombre_filaemisora);
            this.commentView = view.findViewById(R.id.txtcomentario_filaemisora);
            this.coverView = view.findViewById(R.id.imgemisora_filaemisora);
            this.favoriteIcon = view.findViewById(R.id.imgfavorito_filaemisora);
            this.equalizerIcon = view.findViewById(R.id.img_equalizer);
            if (ThemeColors.isDarkTheme(context)) {
                // An image alpha of 180 out of 255 leaves the cover about 71% opaque in the dark
                // theme.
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

            // Eventos on click
            // Click en el componente principal
            view.setOnClickListener(new GroupedPlayClickListener(this, view));
        }
    }

    /**
     * Objeto que mantiene la referencia a las vistas para Grupos
     */
    public static class GroupViewHolder extends RecyclerView.b0_2 {

        // Vistas de la card
        public final TextView titleView;
        public final ImageView expandIcon;
        public final ImageView groupImage;
        public final View itemView;

        // Constructor, asignación de listeners
        public GroupViewHolder(View view) {
            // Both group layouts must hold these three ids. Only the dark theme dims the group
            // image, to 180 out of 255.
            super(view);

            this.titleView = view.findViewById(R.id.txttitulo_filagrupo);
            this.expandIcon = view.findViewById(R.id.imgiconoexpandido_filagrupo);
            this.groupImage =  view.findViewById(R.id.imggrupo_filagrupo);
            if (ThemeColors.isDarkTheme(view.getContext().getApplicationContext())) {
                this.groupImage.setImageAlpha(180);
            }
            // The card's root view is kept so that h can attach the expand and collapse listener
            // to the whole card.
            this.itemView = view;
        }
    }
}
