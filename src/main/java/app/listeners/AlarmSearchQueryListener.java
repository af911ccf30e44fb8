package app.listeners;

import androidx.appcompat.widget.SearchView;

import brivorio.miradio.activities.ActivityBuscadorDespertador;

/**
 * Listener para el buscador.
 */
public class AlarmSearchQueryListener implements SearchView.OnQueryTextListener {

    /**
     * stationAdapter on this activity must exist before the first query event, or the filter call
     * throws.
     */
    public final ActivityBuscadorDespertador activity;

    /**
     * Constructor de la CLASE.
     *
     * @param activity actividad del buscador.
     */
    public AlarmSearchQueryListener(ActivityBuscadorDespertador activity) {
        this.activity = activity;
    }

    /**
     * Filtering runs on every text change and on submit. Filter works asynchronously, so results
     * arrive after this returns; returning false keeps the SearchView's default handling.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {

        // Lanzamos la búsqueda y actualización de la lista de emisoras
        activity.stationAdapter.getFilter().filter(query);

        return false;
    }

    /**
     * Every text change, including one that empties the field, starts a new filter pass. Results
     * from an earlier pass may still be arriving.
     */
    @Override
    public boolean onQueryTextChange(String newText) {

        // Lanzamos la búsqueda y actualización de la lista de emisoras
        activity.stationAdapter.getFilter().filter(newText);

        return false;
    }
}
