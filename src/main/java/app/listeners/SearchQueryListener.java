package app.listeners;

import androidx.appcompat.widget.SearchView;

import app.favorites.StationAdapter;
import brivorio.miradio.activities.ActivityBuscador;

/**
 * Filters the station list on both submit and every text change.
 */
public class SearchQueryListener implements SearchView.l_2 {
   public final ActivityBuscador activity;
   public SearchQueryListener(ActivityBuscador activity) {
      this.activity = activity;
   }

   @Override
   public boolean a(String query) {
      StationAdapter adapter = activity.adapter;
      adapter.new StationFilter().filter(query);
      // Returning false leaves default handling in place, such as closing the keyboard on submit.
      return false;
   }

   @Override
   public boolean b(String newText) {
      StationAdapter adapter = activity.adapter;
      adapter.new StationFilter().filter(newText);
      return false;
   }
}
