package app.listeners;

import androidx.viewpager2.widget.ViewPager2;

import brivorio.miradio.activities.ActivityPrincipal;
import brivorio.miradio.global.SesionApp;
import app.favorites.FavoritesManager;

/**
 * Callback del ViewPager principal.
 */
public class MainPagerCallback extends ViewPager2.OnPageChangeCallback {

    public final ActivityPrincipal activity;

    /**
     * Constructor de la CLASE.
     *
     * @param activity Actividad principal de la APP.
     */
    public MainPagerCallback(ActivityPrincipal activity) { this.activity = activity; }

    /**
     * This acts only once scrolling settles, so paginaSeleccionada records the page the user ended on
     * rather than one passed mid-swipe. A sort requested from the drawer through ordenarFavoritosPendiente
     * runs here once, and then the flag is cleared.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

        // Verificamos el estado
        if(state == ViewPager2.SCROLL_STATE_IDLE) {

            // Guardamos la pestaña seleccionada
            ((SesionApp) activity.getApplicationContext()).paginaSeleccionada = activity.pager.getCurrentItem();

            // Verificamos si hay que procesar la ordenación de la lista de favoritos
            if(activity.ordenarFavoritosPendiente) {

                // Lanzamos proceso de ordenación en Favorites
                FavoritesManager.getInstance().sortFavorites(activity.getApplicationContext());

                // Reseteamos el flag
                activity.ordenarFavoritosPendiente = false;
            }
        }
    }

    /**
     * The sort entry's visibility is updated as soon as a page is selected, before the scroll has
     * settled.
     */
    @Override
    public void onPageSelected(int position) {

        activity.updateSortButtonVisibility();
    }
}
