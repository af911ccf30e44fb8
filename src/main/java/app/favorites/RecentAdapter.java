/*
 * RecyclerView adapter that shows the stations in FavoritesManager.getInstance().defaultStations
 * as grid cards or rows, depending on AppSettings when each holder is created. The item count and
 * each bind read that shared list on every call. Each bind fills in the text and logo, the
 * favorite star, the highlight for the selected station and the equalizer animation for the
 * playing one. A tap on a row goes to RecentPlayClickListener, which broadcasts the station for
 * playback; a tap on the star goes to FavoriteToggleListener.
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

import images.ImageLoader;
import model.Station;
import app.settings.AppSettings;
import theme.ThemeColors;
import brivorio.miradiopt.R;

public class RecentAdapter extends RecyclerView.Adapter {

  /**
   * Views are looked up and tinted once per holder, and the holder is reused across positions, so
   * anything that changes per station is set in onBindViewHolder.
   */
  public static class StationViewHolder extends RecyclerView.ViewHolder {
    public final TextView nameText;
    public final TextView commentText;
    public final ImageView logoImage;
    public final ImageView favImage;
    public final ImageView equalizerImage;

   private StationViewHolder(View view) {
     super(view);
     Context context = view.getContext().getApplicationContext();

     nameText = view.findViewById(R.id.txtnombre_filaemisora);
     commentText = view.findViewById(R.id.txtcomentario_filaemisora);
     logoImage = view.findViewById(R.id.imgemisora_filaemisora);
     favImage = view.findViewById(R.id.imgfavorito_filaemisora);
     equalizerImage = view.findViewById(R.id.img_equalizer);

     // In the dark theme the logo alpha is 180 out of 255, and the equalizer tint depends on the
     // alt style; the light theme always uses the equalizer color.
     if (ThemeColors.isDarkTheme(context)) {
      logoImage.setImageAlpha(180);
      int equalizerColor = ThemeColors.isAltStyle(context) ? ThemeColors.getTitleTextColor(context)
          : ThemeColors.getAccentTextColor(context);
      equalizerImage.setColorFilter(equalizerColor, PorterDuff.Mode.SRC_ATOP);
     } else {
      int equalizerColor = ThemeColors.getEqualizerColor(context);
      equalizerImage.setColorFilter(equalizerColor, PorterDuff.Mode.SRC_ATOP);
     }

     // A single listener per holder; it looks the station up when clicked, not when the holder is
     // created, so it follows the holder as it is reused.
     view.setOnClickListener(new RecentPlayClickListener(this, view));
    }
  }

  /**
   * The grid setting is read only here, so holders that already exist keep their layout until
   * RecyclerView creates new ones.
   */
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    Context context = parent.getContext().getApplicationContext();
    View itemView;
    int cardId;

    if (AppSettings.getInstance().isGridMode(context)) {
      itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_grid_emisora, parent, false);
      cardId = R.id.card_grid_emisora;
    } else {
      itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_fila_emisora, parent, false);
      cardId = R.id.card_fila_emisora;
    }

    // Only on Lollipop and later does the card get the theme background; on older versions the
    // layout's own background stays.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      CardView cardView = itemView.findViewById(cardId);
      cardView.setCardBackgroundColor(ThemeColors.getCardBackgroundColor(context));
    }

    return new StationViewHolder(itemView);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    StationViewHolder h = (StationViewHolder) holder;
    // position must be within defaultStations, which matches getItemCount only while the list is
    // unchanged between count and bind.
    Station station = FavoritesManager.getInstance().defaultStations.get(position);
    Context context = h.itemView.getContext().getApplicationContext();

    h.nameText.setText(station.name);
    h.commentText.setText(station.comment);
    h.commentText.setSelected(true);
   ImageLoader.with(context).load(station.getImageUrl(), h.logoImage, 20);

   if (FavoritesManager.getInstance().defaultStations.get(position).favorite) {
    h.favImage.setImageResource(R.drawable.ic_vector_card_favorito);
    h.favImage.setColorFilter(ThemeColors.getFavoriteOnColor(context), PorterDuff.Mode.SRC_ATOP);
   } else {
    h.favImage.setImageResource(R.drawable.ic_vector_card_favorito_off);
    h.favImage.setColorFilter(ThemeColors.getFavoriteOffColor(context), PorterDuff.Mode.SRC_ATOP);
   }
   // The selected colors depend on theme and style; for example, light theme without alt style
   // gives the secondary color to the name and the equalizer color to the comment.
   if (FavoritesManager.getInstance().defaultStations.get(position).selected) {
    if (ThemeColors.isDarkTheme(context)) {
     if (ThemeColors.isAltStyle(context)) {
      h.nameText.setTextColor(ThemeColors.getFavoriteOffColor(context));
      h.commentText.setTextColor(ThemeColors.getFavoriteOffColor(context));
     } else {
      h.nameText.setTextColor(ThemeColors.getAccentTextColor(context));
      h.commentText.setTextColor(ThemeColors.getAccentTextColor(context));
     }
    } else {
     if (ThemeColors.isAltStyle(context)) {
      h.nameText.setTextColor(ThemeColors.getFavoriteOnColor(context));
      h.commentText.setTextColor(ThemeColors.getFavoriteOnColor(context));
     } else {
      h.nameText.setTextColor(ThemeColors.getSecondaryTextColor(context));
      h.commentText.setTextColor(ThemeColors.getEqualizerColor(context));
     }
    }
   } else {
    h.nameText.setTextColor(ThemeColors.getTitleTextColor(context));
    h.commentText.setTextColor(ThemeColors.getDefaultTextColor(context));
   }
   // The cast needs the equalizer ImageView's drawable to be an AnimationDrawable, or binding
   // throws ClassCastException.
   AnimationDrawable equalizerAnim = (AnimationDrawable) h.equalizerImage.getDrawable();
   if (FavoritesManager.getInstance().defaultStations.get(position).playing) {
    equalizerAnim.start();
    h.equalizerImage.setVisibility(View.VISIBLE);
   } else {
    equalizerAnim.stop();
    h.equalizerImage.setVisibility(View.INVISIBLE);
   }

   // A new listener is made on every bind so the star always toggles the station now shown at this
   // position.
   h.favImage.setOnClickListener(new FavoriteToggleListener(station, context));
  }

  @Override
  public int getItemCount() {
    return FavoritesManager.getInstance().defaultStations.size();
  }
}
