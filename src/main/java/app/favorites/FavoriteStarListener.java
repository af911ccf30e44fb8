/*
 * Click listener that keeps a station and a context given at construction, and passes both to the
 * FavoritesManager singleton's toggleFavorite on every click, whatever view was clicked.
 */
package app.favorites;

import android.content.Context;
import android.view.View;

import model.Station;

public final class FavoriteStarListener implements View.OnClickListener {
  public final Station station;
  public final Context context;

  public FavoriteStarListener(Station station, Context context) {
    this.station = station;
    this.context = context;
  }

  @Override
  public final void onClick(View v) {
    FavoritesManager.getInstance().toggleFavorite(station, context);
  }
}
