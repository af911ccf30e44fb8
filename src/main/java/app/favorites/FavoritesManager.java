/*
 * Holds the app-wide favourites state as a singleton created on first use: the saved favorites
 * list, the default stations, the station groups and the lists derived from them, plus the
 * adapters and layout managers that show them. Loading and updating run as tasks on one
 * single-thread executor, and each new submission cancels the previous future of its kind. After
 * stations load, syncPendingFavorites relinks the saved favorites to the loaded objects.
 * toggleFavorite, setStationLocked, setStationMarked, markSelected and markPlaying then change
 * flags on the shared Station objects and notify whichever adapters exist. toggleFavorite,
 * sortFavorites and syncPendingFavorites write the favorites list to one XML file.
 */
package app.favorites;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import storage.FavoritesFileStore;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import app.settings.AppSettings;
import app.listeners.PreferencesHelper;
import analytics.Analytics;
import model.FavoriteItem;
import model.Station;
import model.StationGroup;
import model.StationList;

public class FavoritesManager
{
    /**
     * Read by startUpdate: while true, an update request only broadcasts the updating-dialog
     * intent and submits no task.
     */
    public static boolean isUpdating = false;
    /**
     * While true, startLoading submits nothing and keeps any earlier load future.
     */
    public static boolean isLocked = false;

    /**
     * Set on the first getInstance call. The constructor is public, so other instances can exist
     * alongside this one.
     */
    public static FavoritesManager instance = null;

    /**
     * Futures of the last submitted load and update tasks, kept so the next start call can cancel
     * the earlier task.
     */
    public Future<Boolean> loadFuture;
    public Future<Boolean> updateFuture;
    public Future<Boolean> pendingFuture;
    /**
     * One worker thread, so load and update tasks run one after another in submission order, never
     * in parallel.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * After syncPendingFavorites, its entries are the same objects held in defaultStations or a
     * group, so a flag set on one shows in both.
     */
    public final StationList favorites = new StationList();
    public final StationList defaultStations = new StationList();
    public final ArrayList<StationGroup> stationGroups = new ArrayList<>();
    /**
     * Built by rebuildSortedStations. markSelected and markPlaying read it, so their flags reach
     * only the stations it held at the last rebuild.
     */
    public final StationList sortedStations = new StationList();
    /**
     * Not final because setStationGroups swaps in a new list: one FavoriteItem per group, with one
     * child per station.
     */
    public ArrayList<FavoriteItem> groupedStations = new ArrayList<>();

    public RecentAdapter recentAdapter;
    public FavoriteAdapter favoritesAdapter;
    public GroupedFavoritesAdapter groupedAdapter;

    /**
     * When true, toggleFavorite returns at once without changing or sending anything.
     */
    public boolean disabled = false;

    public LinearLayoutManager featuredLinearLayout;
    public GridLayoutManager featuredGridLayout;

    public LinearLayoutManager groupedLinearLayout;
    public GridLayoutManager groupedGridLayout;

    public LinearLayoutManager favoritesLinearLayout;
    public GridLayoutManager favoritesGridLayout;


    // Relinks the saved favorites to the loaded station objects and drops the ones no longer available
    public final void syncPendingFavorites(@NonNull Context context)
    {
        AppSettings settings = AppSettings.getInstance();

        // pendingFavorite is a nullable Boolean where null means not yet read, so the stored
        // preference is read once and then cached in settings.
        if (settings.pendingFavorite == null)
        {
            settings.pendingFavorite = PreferencesHelper.getBoolean(context, "PendienteFavorito", false);
        }

        // toggleFavorite leaves this flag when it runs while no favorites are loaded. The saved
        // current station's own favorite flag then decides whether it is added or removed here.
        if (settings.pendingFavorite)
        {
            Station currentStation = AppSettings.getInstance().getCurrentStation(context);

            if (currentStation != null)
            {
                if (this.favorites.containsStation(currentStation.id))
                {
                    if (!currentStation.favorite) {
                        this.favorites.removeStation(currentStation.id);
                    }
                }
                else
                {
                    if (currentStation.favorite)
                    {
                        this.favorites.add(currentStation);
                    }
                }
            }

            // Cleared whether or not a current station was found, so the reconciliation runs at
            // most once per pending flag.
            AppSettings.getInstance().setPendingFavorite(context, false);
        }

        boolean canSave = false;

        // Iterates a copy because the loop removes and re-adds entries of favorites, which would
        // break an iterator over the list itself.
        ArrayList<Station> favoriteList = new StationList();
        favoriteList.addAll(this.favorites);

        // Each kept station is removed and appended in turn, which keeps the original order:
        // [A,B,C] becomes [B,C,A], then [C,A,B], then [A,B,C].
        for (Station savedStation : favoriteList)
        {
            boolean isFav = false;

            // Default stations take precedence: a station found there is not searched for in the
            // groups, and among the groups only the first one holding the id is used.
            if (!this.defaultStations.containsStation(savedStation.id) )
            {
                Iterator<StationGroup> it = this.stationGroups.iterator();
                while (true)
                {
                    if (it.hasNext())
                    {
                        StationGroup group = it.next();

                        if (group.stations.containsStation(savedStation.id))
                        {
                            isFav = true;
                            group.stations.getStation(savedStation.id).favorite = true;
                            this.favorites.removeStation(savedStation.id);
                            this.favorites.add(group.stations.getStation(savedStation.id));
                            break;
                        }
                    }
                    else
                    {
                        break;
                    }
                }
            }
            else
            {
                isFav = true;
                this.defaultStations.getStation(savedStation.id).favorite = true;
                this.favorites.removeStation(savedStation.id);
                this.favorites.add(this.defaultStations.getStation(savedStation.id));
            }

            // A saved station found neither in the defaults nor in any group is dropped from
            // favorites.
            if (hasFavorites() && !isFav)
            {
                this.favorites.removeStation(savedStation.id);
            }

            // Set on every pass, so the file is written whenever the copied list held at least one
            // station, even if nothing changed. If the list was empty, nothing is written.
            canSave = true;
        }

        if (canSave)
        {
            FavoritesFileStore.saveStations(context, this.favorites, "favoritas.xml");
        }
    }

    public void notifyGroupedRemoved(int positionStart, int itemCount)
    {
        if(this.groupedAdapter != null)
        {
            // Refreshes the row just before the range (the group's own row), then reports the
            // removed range.
            groupedAdapter.f(positionStart - 1);
            this.groupedAdapter.s.g(positionStart, itemCount);
        }
    }

    public void setupLayoutManager(@NonNull RecyclerView recycler)
    {
        // A new layout manager is built on the application context on every call, replacing the
        // stored field of the chosen kind.
        Context context = recycler.getContext().getApplicationContext();

        LinearLayoutManager layoutManager;
        if (AppSettings.getInstance().isGridMode(context))
        {
            // The column count is fixed when the manager is created, from the orientation at that
            // moment, through getColumnCount.
            layoutManager = favoritesGridLayout = new GridLayoutManager(context, this.getColumnCount(context));
        }
        else
        {
            layoutManager = favoritesLinearLayout = new LinearLayoutManager(context);
        }

        recycler.setLayoutManager(layoutManager);

        // The adapter is created once and reused, so a recycler that is set up again gets the same
        // adapter and its data.
        if (this.favoritesAdapter == null)
        {
            this.favoritesAdapter = new FavoriteAdapter();
        }

        this.favoritesAdapter.touchHelper.i(recycler);
        recycler.setAdapter(this.favoritesAdapter);
    }

    // Reorders the characters of the label and replaces each one with its counterpart in a fixed substitution table
    public String encodeLabel(@NonNull String etiqueta)
    {
        StringBuilder buffer1 = new StringBuilder();
        StringBuilder buffer2 = new StringBuilder();

        // Odd-indexed characters go forward into buffer1 and even-indexed ones go into buffer2 in
        // reverse. A trailing odd character is appended to buffer1. For example, "abcde" gives
        // buffer1 "bde" and buffer2 "ca", so the result is "bdeca".
        for (int i = 0; i <= etiqueta.length() - 1; i += 2)
        {
            if (i == etiqueta.length() - 1)
            {
                buffer1.append(etiqueta.substring(etiqueta.length() - 1));
            }
            else
            {
                buffer1.append(etiqueta, i + 1, i + 2);
                buffer2.insert(0, etiqueta.charAt(i));
            }
        }
        // The output has the same length as the input, and an empty label stays empty.
        etiqueta = buffer1 + buffer2.toString();

        String cifra;
        int letra;
        String fuente = etiqueta;
        int longitud = fuente.length() - 1;

        StringBuilder strBuilder = new StringBuilder();

        // Each character is swapped through the table, which is its own inverse (for example 0 and
        // 9, a and /, d and z, while o stays o). Characters absent from the table, such as
        // capitals, pass through unchanged.
        for (int i = 0; i <= longitud; i++)
        {
            letra = i + 1;
            cifra = fuente.substring(i, letra);
            switch (cifra)
            {
                case "0": cifra = "9"; break;
                case "1": cifra = "8"; break;
                case "2": cifra = "7"; break;
                case "3": cifra = "6"; break;
                case "4": cifra = "5"; break;
                case "5": cifra = "4"; break;
                case "6": cifra = "3"; break;
                case "7": cifra = "2"; break;
                case "8": cifra = "1"; break;
                case "9": cifra = "0"; break;
                case "a": cifra = "/"; break;
                case "b": cifra = ":"; break;
                case "c": cifra = "."; break;
                case "d": cifra = "z"; break;
                case "e": cifra = "y"; break;
                case "f": cifra = "x"; break;
                case "g": cifra = "w"; break;
                case "h": cifra = "v"; break;
                case "i": cifra = "u"; break;
                case "j": cifra = "t"; break;
                case "k": cifra = "s"; break;
                case "l": cifra = "r"; break;
                case "m": cifra = "q"; break;
                case "n": cifra = "p"; break;
                case "o": cifra = "o"; break;
                case "p": cifra = "n"; break;
                case "q": cifra = "m"; break;
                case "r": cifra = "l"; break;
                case "s": cifra = "k"; break;
                case "t": cifra = "j"; break;
                case "u": cifra = "i"; break;
                case "v": cifra = "h"; break;
                case "w": cifra = "g"; break;
                case "x": cifra = "f"; break;
                case "y": cifra = "e"; break;
                case "z": cifra = "d"; break;
                case ".": cifra = "c"; break;
                case ":": cifra = "b"; break;
                case "/": cifra = "a"; break;
            }
            strBuilder.append(cifra);
        }
        return strBuilder.toString();
    }

    public final int getColumnCount(@NonNull Context context)
    {
        int columns;

        // Any orientation other than portrait, including undefined, gives 6 columns.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            columns = 3;
        }
        else
        {
            columns = 6;
        }

        return columns;
    }

    public final boolean isNextIndex(int curPosition, int newPosition)
    {
        // True only when newPosition is exactly one after curPosition, as with 4 then 5. Moving
        // backwards or by more than one gives false.
        return (curPosition + 1 == newPosition);
    }

    // True when the item at index lies in the last row of the grid
    public final boolean isRowEnd(int index, int size, Context context)
    {
        // Converts the index to 1-based. With size 7 in portrait, size rounds up to 9, so index 6
        // gives 7 > 6 (true) and index 5 gives 6 > 6 (false).
        index += 1;

        int columns = getColumnCount(context);
        // Rounds size up to a multiple of the column count. Size 0 is already a multiple, so every
        // index then counts as the last row.
        while (size % columns != 0) {
            ++size;
        }

        return index > size - getColumnCount(context);
    }

    public void notifyGroupedInserted(int positionStart, int itemCount)
    {
        if(this.groupedAdapter != null)
        {
            // Same steps as notifyGroupedRemoved, with positionStart - 1 taken as the row just
            // before the inserted range.
            groupedAdapter.f(positionStart - 1);
            this.groupedAdapter.s.f(positionStart, itemCount);
        }
    }

    public void toggleFavorite(@NonNull Station station, @NonNull Context context)
    {
        if (disabled) {
            return;
        }

        // Flipped first, so the broadcast, the analytics event and the list update below all see
        // the new state.
        station.favorite = !station.favorite;

        final Intent marcarFavoritoIntent = new Intent("Servicio.Marcar.Emisora.Favorita").setPackage(context.getPackageName())
                .putExtra("String_Extra", station.id)
                .putExtra("Boolean_Extra", station.favorite).putExtra("App_Flavor", "miRadio_PT");

        context.sendBroadcast(marcarFavoritoIntent);

        // Only adding a favourite is logged; removing one sends no event.
        if (station.favorite)
        {
            Bundle bundle = new Bundle();
            bundle.putString("Emisora", station.name);

            Analytics.getInstance(context).logEvent("Favorito", bundle);
        }

        // With no favorites loaded, the list is left untouched. The change is recorded as pending
        // for syncPendingFavorites, which applies it to the saved station once stations load.
        if (hasFavorites())
        {
            if (this.favorites.containsStation(station.id))
            {
                // The index is read before removal, since the station can no longer be found
                // afterwards.
                int position = this.favorites.indexOfStation(station.id);
                this.favorites.removeStation(station.id);
                if(this.favoritesAdapter != null)
                    this.favoritesAdapter.s.g(position, 1);
            }
            else
            {
                // Appended at the end, so the reported position is the last index.
                this.favorites.add(station);
                int position = this.favorites.indexOfStation(station.id);
                if(this.favoritesAdapter != null)
                    this.favoritesAdapter.s.f(position, 1);
            }

            if (!this.defaultStations.containsStation(station.id))
            {
                for (int i = 0; i < this.stationGroups.size(); ++i)
                {
                    if (this.stationGroups.get(i).stations.containsStation(station.id))
                    {
                        StationGroup group = this.stationGroups.get(i);
                        this.stationGroups.get(i).stations.getStation(group.stations.getStation(station.id).id).favorite = station.favorite;

                        // The grouped row position is the index within group i plus i + 1; for
                        // example, index 2 in group 1 gives row 4.
                        notifyGroupedChanged(this.stationGroups.get(i).stations.indexOfStation(station.id) + i + 1);
                        break;
                    }
                }
            }
            else
            {
                defaultStations.getStation(station.id).favorite = station.favorite;
                notifyRecentChanged(this.defaultStations.indexOfStation(station.id));
            }

            FavoritesFileStore.saveStations(context, this.favorites, "favoritas.xml");
            context.sendBroadcast(new Intent("Activity.Marca.Favorito").setPackage(context.getPackageName()).putExtra("App_Flavor", "miRadio_PT"));

        }
        else
        {
            AppSettings.getInstance().setPendingFavorite(context, true);
            AppSettings.getInstance().saveStation(context, station);
        }
        // Sent on both branches, including when favorites were empty.
        context.sendBroadcast(new Intent("Servicio.Actualizar.Notificacion").setPackage(context.getPackageName()).putExtra("String_Extra", "Notificacion.Origen.Marcar.Favorito").putExtra("App_Flavor", "miRadio_PT"));
    }

    public void setStationLocked(@NonNull Station station, Boolean locked)
    {
        // Each list holding the id is updated and only that adapter's row is notified. Among the
        // groups, only the first match is changed.
        if(this.defaultStations.containsStation(station.id))
        {
            this.defaultStations.getStation(station.id).locked = locked;
            notifyRecentChanged(this.defaultStations.indexOfStation(station.id));
        }

        if(this.favorites.containsStation(station.id))
        {
            this.favorites.getStation(station.id).locked = locked;
            notifyFavoritesChanged(this.favorites.indexOfStation(station.id));
        }

        for (int i = 0; i < this.stationGroups.size(); ++i)
        {
            if (this.stationGroups.get(i).stations.containsStation(station.id))
            {
                StationGroup group = this.stationGroups.get(i);
                this.stationGroups.get(i).stations.getStation(group.stations.getStation(station.id).id).locked = locked;
                notifyGroupedChanged(this.stationGroups.get(i).stations.indexOfStation(station.id) + i + 1);
                break;
            }
        }
    }

    public void setStationMarked(Station station, Boolean marked)
    {
        // A null station is ignored here, while setStationLocked requires a non-null one.
        if (station == null)
        {
            return;
        }

        if (this.defaultStations.containsStation(station.id))
        {
            this.defaultStations.getStation(station.id).marked = marked;
            notifyRecentChanged(this.defaultStations.indexOfStation(station.id));
        }

        if (this.favorites.containsStation(station.id))
        {
            this.favorites.getStation(station.id).marked = marked;
            notifyFavoritesChanged(this.favorites.indexOfStation(station.id));
        }

        for (int i = 0; i < this.stationGroups.size(); ++i)
        {
            if (this.stationGroups.get(i).stations.containsStation(station.id))
            {
                StationGroup group = this.stationGroups.get(i);
                this.stationGroups.get(i).stations.getStation(group.stations.getStation(station.id).id).marked = marked;
                notifyGroupedChanged(this.stationGroups.get(i).stations.indexOfStation(station.id) + i + 1);
                break;
            }
        }
    }

    public final void notifyRecentChanged(int position)
    {
        if(this.recentAdapter != null)
            this.recentAdapter.s.e(position, 1, null);
    }

    public final void notifyFavoritesChanged(int position)
    {
        if(this.favoritesAdapter != null)
            this.favoritesAdapter.s.e(position, 1, null);
    }

    public final void notifyGroupedChanged(int position)
    {
        if(this.groupedAdapter != null)
            this.groupedAdapter.s.e(position, 1, null);
    }

    public void sortFavorites(Context context)
    {
        // Sorting can reorder every row, so the whole range is reported as changed rather than as
        // moves, and the new order is then saved.
        Collections.sort(this.favorites, StationNameComparator.INSTANCE);

        int size = favorites.size();

        if(this.favoritesAdapter != null)
            this.favoritesAdapter.s.d(0, size);

        FavoritesFileStore.saveStations(context, favorites, "favoritas.xml");
    }

    public final void rebuildSortedStations()
    {
        this.sortedStations.clear();

        ArrayList<Station> otherGroupStations = new StationList();
        ArrayList<Station> internetStations = new StationList();
        ArrayList<Station> stationList = new StationList();

        for (StationGroup group : this.stationGroups)
        {
            // Names are compared after NFD decomposition, removal of non-ASCII characters and
            // uppercasing in Locale.US, so "Internét" and "internet" both count as the internet
            // group.
            if (Normalizer.normalize(group.name, Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "").toUpperCase(Locale.US).equals("INTERNET"))
            {
                internetStations.addAll(group.stations);
            }
            else
            {
                otherGroupStations.addAll(group.stations);
            }
        }

        // Final order is default stations, then the other groups in list order, then the internet
        // groups. A station present in several lists appears once per list.
        stationList.addAll(this.defaultStations);
        stationList.addAll(otherGroupStations);
        stationList.addAll(internetStations);

        this.sortedStations.addAll(stationList);
    }

    public final void setStationGroups(@NonNull ArrayList<StationGroup> stationGroups)
    {
        // Both lists are cleared in place first, so anything holding the old groupedStations list
        // sees it emptied before the new list replaces it.
        this.stationGroups.clear();
        this.groupedStations.clear();

        this.stationGroups.addAll(stationGroups);

        ArrayList<FavoriteItem> groupedStations = new ArrayList<>();

        FavoriteItem groupItem;

        for (StationGroup group : stationGroups)
        {
            // Each group row carries the group's name and the encodeLabel result of its label.
            groupItem = new FavoriteItem(group.name, FavoritesManager.getInstance().encodeLabel(group.label));
            for (Station emisora : group.stations)
            {
                groupItem.children.add(new FavoriteItem(emisora));
            }
            groupedStations.add(groupItem);
        }
        this.groupedStations = groupedStations;
    }

    public static FavoritesManager getInstance()
    {
        if (instance == null)
        {
            instance = new FavoritesManager();
        }
        return instance;
    }

    public void startLoading(@NonNull Context context)
    {
        if (! isLocked)
        {
            // Cancelamos cualquier ejecución previa
            if (this.loadFuture != null)
            {
                this.loadFuture.cancel(true);
            }

            // The task receives this manager and the context. Its future is stored so the next
            // call can cancel it.
            this.loadFuture = executor.submit(new LoadLocalStationsTask(this, context));
        }
    }

    public void startUpdate(@NonNull Context context)
    {
        if (isUpdating)
        {
            final Intent dialogActualizandoEmisoras = new Intent("ActivityPrincipal.MostrarDialogo.ActualizandoEmisoras").setPackage(context.getPackageName()).putExtra("App_Flavor", "miRadio_PT");
            context.sendBroadcast(dialogActualizandoEmisoras);
        }
        else
        {
            // cancel(true) interrupts the previous update if it is running, or keeps it from
            // starting if it is still queued behind a load.
            if(this.updateFuture != null)
                this.updateFuture.cancel(true);

            this.updateFuture = this.executor.submit(new UpdateStationsTask(this, context));
        }
    }

    public boolean hasFavorites()
    {
        return this.favorites.size() > 0;
    }

    /**
     * Shows the service's station on the loaded lists: its copies are marked selected (the others
     * cleared) and playing is cleared everywhere until markPlaying sets it again. The service's
     * object takes its favourite state from the loaded favorites.
     */
    public void markSelected(@NonNull Station station, boolean selected)
    {
        if (hasFavorites())
        {
            // The flag is overwritten only when favorites exist. With none loaded, the station
            // keeps its own flag, which a pending toggle may have set.
            station.favorite = this.favorites.containsStation(station.id);
        }

        // Passing selected as false clears every copy. A station held in both sortedStations and
        // favorites is visited twice, with the same result.
        for (Station loaded : loadedStations())
        {
            loaded.selected = selected && loaded.id.equals(station.id);
            loaded.playing = false;
        }
        notifyAllChanged();
    }

    // Marks the loaded copies of the service's station as playing or not.
    public void markPlaying(@NonNull Station station, boolean playing)
    {
        for (Station loaded : loadedStations())
        {
            if (loaded.id.equals(station.id))
            {
                loaded.playing = playing;
            }
        }
        notifyAllChanged();
    }

    /**
     * Builds a fresh combined list on each call, sortedStations first and then favorites, keeping
     * duplicates.
     */
    private StationList loadedStations()
    {
        StationList stations = new StationList();
        stations.addAll(this.sortedStations);
        stations.addAll(this.favorites);
        return stations;
    }

    /**
     * Reports whole-range changes. The grouped range is the number of group items in
     * groupedStations, not the number of station rows.
     */
    private void notifyAllChanged()
    {
        if (this.recentAdapter != null)
            this.recentAdapter.s.d(0, this.defaultStations.size());
        if (this.favoritesAdapter != null)
            this.favoritesAdapter.s.d(0, this.favorites.size());
        if (this.groupedAdapter != null)
            this.groupedAdapter.s.d(0, this.groupedStations.size());
    }
}
