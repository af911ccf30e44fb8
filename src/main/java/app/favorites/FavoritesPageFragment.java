/*
 * Builds the view for one page of the main ViewPager as a RecyclerView made in code. The page
 * number picks which adapter and layout manager it gets. Adapters and layout managers are kept on
 * the shared FavoritesManager rather than on the fragment, so a recreated view reuses the same
 * adapter.
 */
package app.favorites;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.settings.AppSettings;

/**
 * Página del ViewPager principal: 0 emisoras destacadas, 1 grupos de emisoras locales, 2
 * favoritas. Es una lista o una cuadrícula según el modo de vista; los adaptadores y los
 * LayoutManager se guardan en FavoritesManager.
 */
public class FavoritesPageFragment extends Fragment {

    /**
     * Page index given at construction: 0 and 1 have their own cases below, and any other value
     * goes to the manager's default setup.
     */
    public final int page;

    public FavoritesPageFragment(int page) {
        this.page = page;
    }

    /**
     * Grid or list mode is read each time the view is created, so a mode change shows up once the
     * page's view is rebuilt.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getContext();
        FavoritesManager manager = FavoritesManager.getInstance();
        boolean gridMode = AppSettings.getInstance().isGridMode(context.getApplicationContext());

        RecyclerView recycler = new RecyclerView(context);
        recycler.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        switch (page) {
            case 0:
                if (gridMode) {
                    // The new layout manager is also stored on the manager, replacing the one from
                    // any earlier view of this page.
                    recycler.setLayoutManager(manager.featuredGridLayout = new GridLayoutManager(context, manager.getColumnCount(context)));
                } else {
                    recycler.setLayoutManager(manager.featuredLinearLayout = new LinearLayoutManager(context));
                }
                // The adapter is created only once and then shared by every later view of this
                // page, so its data survives view recreation.
                if (manager.recentAdapter == null) {
                    manager.recentAdapter = new RecentAdapter();
                }
                recycler.setAdapter(manager.recentAdapter);
                break;
            case 1:
                if (gridMode) {
                    recycler.setLayoutManager(manager.groupedGridLayout = new GridLayoutManager(context, manager.getColumnCount(context)));
                } else {
                    recycler.setLayoutManager(manager.groupedLinearLayout = new LinearLayoutManager(context));
                }
                if (manager.groupedAdapter == null) {
                    manager.groupedAdapter = new GroupedFavoritesAdapter();
                }
                recycler.setAdapter(manager.groupedAdapter);
                break;
            // Page 2 and any other index are handed to manager.setupLayoutManager.
            default:
                manager.setupLayoutManager(recycler);
                break;
        }
        return recycler;
    }
}
