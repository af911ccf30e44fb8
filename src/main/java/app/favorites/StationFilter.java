package app.favorites;

import android.widget.Filter;

import java.text.Normalizer;
import java.util.Locale;

import model.Station;
import model.StationList;

public class StationFilter extends Filter {
  public final StationAdapter adapter;

  public StationFilter(StationAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public FilterResults performFiltering(CharSequence constraint) {
    // NFD splits accented letters into a base letter plus a combining mark, and the non-ASCII
    // strip drops the mark, so "Música" matches "musica". Locale.US keeps the lowercasing
    // independent of the device locale.
    String filterPattern = Normalizer.normalize(constraint.toString(), Normalizer.Form.NFD)
        .replaceAll("[^\\p{ASCII}]", "").toLowerCase(Locale.US);

    // An empty pattern, including one made only of non-ASCII characters, restores the full list.
    // This runs on the filter's worker thread, so the adapter's list is only replaced in
    // publishResults, on the main thread.
    StationList filteredList;
    if (filterPattern.isEmpty()) {
      filteredList = adapter.allStations;
    } else {
      filteredList = new StationList();
      for (Station station : adapter.allStations) {
        // Normalizer.normalize rejects null, so name, comment and category must be non-null.
        String normalizedName = Normalizer.normalize(station.name, Normalizer.Form.NFD)
            .replaceAll("[^\\p{ASCII}]", "").toLowerCase(Locale.US);

        // Comment and category are normalized only when the name does not match.
        if (normalizedName.contains(filterPattern)
            || Normalizer.normalize(station.comment, Normalizer.Form.NFD)
                .replaceAll("[^\\p{ASCII}]", "").toLowerCase(Locale.US).contains(filterPattern)
            || Normalizer.normalize(station.category, Normalizer.Form.NFD)
                .replaceAll("[^\\p{ASCII}]", "").toLowerCase(Locale.US).contains(filterPattern)) {
          filteredList.add(station);
        }
      }
    }

    FilterResults results = new FilterResults();
    results.values = filteredList;
    return results;
  }

  @Override
  public void publishResults(CharSequence constraint, FilterResults results) {
    adapter.filteredStations = (StationList) results.values;
    adapter.submitList(adapter.filteredStations);
  }
}
