/*
 * When a row is tapped, turns the station at the holder's position in defaultStations into JSON
 * with Gson and sends it as a broadcast with a fixed action and flavor extra; setPackage limits
 * delivery to receivers in this app's package.
 */
package app.favorites;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;

public final class RecentPlayClickListener implements View.OnClickListener {
  public final RecentAdapter.StationViewHolder holder;
  public final View itemView;

  public RecentPlayClickListener(RecentAdapter.StationViewHolder holder, View itemView) {
    this.holder = holder;
    this.itemView = itemView;
  }

  @Override
  public final void onClick(View v) {
    Intent intent = new Intent("Activity.Reproducir.Emisora")
        .setPackage(itemView.getContext().getPackageName())
        .putExtra("String_Extra",
            new Gson().toJson(FavoritesManager.getInstance().defaultStations.get(holder.q())))
        .putExtra("App_Flavor", "miRadio_PT");
    itemView.getContext().sendBroadcast(intent);
  }
}
