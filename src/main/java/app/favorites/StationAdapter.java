/*
 * Search-results adapter built on ListAdapter: allStations stays the full source, and
 * StationFilter replaces filteredStations and submits it. Each bound card shows a station's name,
 * its scrolling comment, its category with each word capitalized, and its logo. Row taps go
 * through HolderClickListener to the OnStationSelectedListener given at construction.
 */
package app.favorites;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import images.ImageLoader;
import model.Station;
import model.StationList;
import org.apache.commons.text.WordUtils;
import theme.ThemeColors;
import brivorio.miradiopt.R;

/**
 * Binding, item count and clicks read the list that ListAdapter holds (getCurrentList), so they
 * stay in step with the changes it reports. Both submitList calls pass the list just assigned to
 * filteredStations.
 */
public class StationAdapter extends ListAdapter
  implements Filterable {
  /**
   * The unfiltered source; StationFilter always searches this list, never the filtered one.
   */
  public final StationList allStations;
  public final OnStationSelectedListener listener;
  /**
   * Replaced by StationFilter.publishResults on each filter pass.
   */
  public StationList filteredStations;

  public interface OnStationSelectedListener {
    void onStationSelected(Station station);
  }

  /**
   * Items are the same only when they are the same object, so a rebuilt list of equal but new
   * Station objects is treated as removals and insertions.
   */
  public static class StationDiffCallback extends DiffUtil.ItemCallback<Station> {
    @Override
    public boolean areItemsTheSame(Station oldItem, Station newItem) {
      return oldItem == newItem;
    }

    @Override
    public boolean areContentsTheSame(Station oldItem, Station newItem) {
      return oldItem.equals(newItem);
    }
  }

  public StationAdapter(StationList stations, OnStationSelectedListener listener) {
    // The diff callback must reach ListAdapter before any submitList, which is why it is passed to
    // super.
    super(new StationDiffCallback());
    this.listener = listener;
    this.allStations = stations;
    this.filteredStations = stations;
    // The full list is submitted at once, so every station shows before any filter runs.
    submitList(stations);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_fila_emisora_busqueda, parent, false);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      CardView cardView = itemView.findViewById(R.id.card_fila_emisora_busqueda);
      Context context = parent.getContext().getApplicationContext();
      cardView.setCardBackgroundColor(ThemeColors.getCardBackgroundColor(context));
    }

    return new StationHolder(itemView);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    StationHolder h = (StationHolder) holder;
    Station station = (Station) getCurrentList().get(position);

    h.nameText.setText(station.name);
    h.commentText.setText(station.comment);
    h.commentText.setSelected(true);
    // capitalizeFully lowercases everything, then capitalizes the letter after each listed
    // delimiter; for example "ROCK-POP/jazz" becomes "Rock-Pop/Jazz".
    h.whereText.setText(WordUtils.capitalizeFully(station.category, '.', ',', ' ', '/', '\u00BF', '\u00A1', '-', '('));

    ImageLoader.with(h.itemView.getContext().getApplicationContext())
        .load(station.getImageUrl(), h.logoImage, 20);
  }

  @Override
  public int getItemCount() {
    return getCurrentList().size();
  }

  @Override
  public Filter getFilter() {
    // A new StationFilter is made on each call; all state it changes lives on this adapter.
    return new StationFilter(this);
  }

  /**
   * Inner rather than static, so each holder is tied to the adapter that created it, and
   * HolderClickListener reaches the adapter and its listener through it.
   */
  public class StationHolder extends RecyclerView.ViewHolder {
    public final TextView nameText;
    public final TextView whereText;
    public final ImageView logoImage;
    public final TextView commentText;
    // Enclosing adapter, read by the click listener
    final StationAdapter adapter = StationAdapter.this;

    public StationHolder(View itemView) {
      super(itemView);

      nameText = itemView.findViewById(R.id.txt_nombre);
      whereText = itemView.findViewById(R.id.txt_donde);
      logoImage = itemView.findViewById(R.id.img_emisora);
      commentText = itemView.findViewById(R.id.txt_comentario);

      Context context = itemView.getContext().getApplicationContext();
      if (ThemeColors.isDarkTheme(context)) {
        // The alpha is set only at creation and never reset, which is fine because the theme is
        // checked once per holder.
        logoImage.setImageAlpha(180);
      }

      itemView.setOnClickListener(new HolderClickListener(this));
    }
  }
}
