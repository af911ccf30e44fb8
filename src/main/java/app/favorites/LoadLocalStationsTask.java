/*
 * Reloads the in-memory station data from files on disk and announces when it is done. The call
 * fills FavoritesManager's default stations, station groups and favorites in that order. It then
 * runs syncPendingFavorites and rebuildSortedStations, and sends two broadcasts limited to the
 * app's package, all while the static isLocked flag is set.
 */
package app.favorites;

import android.content.Context;
import android.content.Intent;

import model.StationList;
import storage.FavoritesFileStore;

import java.util.concurrent.Callable;

public final class LoadLocalStationsTask  implements Callable<Boolean> {
    public final FavoritesManager repository;
    public final Context context;
    public LoadLocalStationsTask(FavoritesManager repository, Context context) {
        this.repository = repository;
        this.context = context;
    }

    @Override
    public final Boolean call() {
        // isLocked is raised before any list is touched and is cleared only after both broadcasts
        // have gone out.
        FavoritesManager.isLocked = true;
        FavoritesManager instance = FavoritesManager.getInstance();
        StationList defaultStations = FavoritesFileStore.loadDefaultStations(context);
        // The list is cleared and refilled in place rather than replaced, so anything holding this
        // same list object sees the new contents.
        instance.defaultStations.clear();
        instance.defaultStations.addAll(defaultStations);
        FavoritesManager.getInstance().setStationGroups(FavoritesFileStore.loadStationGroups(context));
        FavoritesManager instance2 = FavoritesManager.getInstance();
        StationList favoriteStations = FavoritesFileStore.loadFavoriteStations(context);
        instance2.favorites.clear();
        instance2.favorites.addAll(favoriteStations);
        FavoritesManager.getInstance().syncPendingFavorites(context);
        // Sorting is rebuilt last, after favorites and pending favorites are both in place.
        FavoritesManager.getInstance().rebuildSortedStations();
        Intent intent = new Intent("Activity.FinProceso.Cargar.Emisoras.Local");
        intent.setPackage(context.getPackageName());
        intent.putExtra("String_Extra", "OK");
        intent.putExtra("App_Flavor", "miRadio_PT");
        context.sendBroadcast(intent);
        context.sendBroadcast(new Intent("Activity.Inicializar.Paginas").setPackage(context.getPackageName()).putExtra("App_Flavor", "miRadio_PT"));
        FavoritesManager.isLocked = false;
        return true;
    }
}
