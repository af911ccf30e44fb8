/*
 * On each click, passes the station and context captured at construction to the FavoritesManager
 * singleton's toggleFavorite; RecentAdapter creates one for the favorite icon of each row it
 * binds.
 */
package app.favorites;

import android.content.Context;
import android.view.View;

import model.Station;

public final class FavoriteToggleListener implements View.OnClickListener {
  public final Station station;
  public final Context context;

  public FavoriteToggleListener(Station station, Context context) {
    this.station = station;
    this.context = context;
  }

  @Override
  public final void onClick(View v) {
    FavoritesManager.getInstance().toggleFavorite(station, context);
  }
}
