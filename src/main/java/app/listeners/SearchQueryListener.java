/*
 * Sends every change and every submit of the search text to the station adapter's filter.
 */
package app.listeners;

import androidx.appcompat.widget.SearchView;

import app.favorites.StationAdapter;
import brivorio.miradio.activities.ActivityBuscador;

public class SearchQueryListener implements SearchView.OnQueryTextListener {
   public final ActivityBuscador activity;
   public SearchQueryListener(ActivityBuscador activity) {
      this.activity = activity;
   }

   @Override
   public boolean onQueryTextSubmit(String query) {
      StationAdapter adapter = activity.adapter;
      // Filter.filter runs asynchronously, so the list updates some time after this call.
      adapter.getFilter().filter(query);
      // Returning false means the listener has not consumed the event, so SearchView still carries
      // out its default action.
      return false;
   }

   @Override
   public boolean onQueryTextChange(String newText) {
      StationAdapter adapter = activity.adapter;
      adapter.getFilter().filter(newText);
      return false;
   }
}
