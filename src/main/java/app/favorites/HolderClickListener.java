package app.favorites;

import android.view.View;

import model.Station;

public final class HolderClickListener implements View.OnClickListener {
  public final StationAdapter.StationHolder holder;

  public HolderClickListener(StationAdapter.StationHolder holder) {
    this.holder = holder;
  }

  @Override
  public final void onClick(View v) {
    StationAdapter adapter = holder.adapter;

    // The station is fetched at click time from the adapter's current list, so a filter applied
    // after binding is reflected.
    Station selectedStation = (Station) adapter.getCurrentList().get(holder.p());
    adapter.listener.onStationSelected(selectedStation);
  }
}
