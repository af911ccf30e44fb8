package app.favorites;

import android.content.Intent;
import android.view.View;


/**
 * Listener para reproducir emisoras
 */
public final class GroupedPlayClickListener implements View.OnClickListener {

    public final GroupedFavoritesAdapter.StationViewHolder holder;
    public final View view;

    public GroupedPlayClickListener(GroupedFavoritesAdapter.StationViewHolder holder, View view) {
        this.holder = holder;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        FavoritesManager favoritesManager = FavoritesManager.getInstance();

        // Activity para reproducir la emisora
        Intent intentnuevaemisora = new Intent("Activity.Reproducir.Emisora").setPackage(this.view.getContext().getPackageName());

        // Cambie a la emisora en la posición seleccionada para reproducirla
        intentnuevaemisora.putExtra("String_Extra", new com.google.gson.Gson().toJson(favoritesManager.groupedStations.get(this.holder.q()).station));

        intentnuevaemisora.putExtra("App_Flavor", "miRadio_PT");

        // Avisar que inicie a la Activity que reproduce la emisora
        this.view.getContext().sendBroadcast(intentnuevaemisora);
    }
}
