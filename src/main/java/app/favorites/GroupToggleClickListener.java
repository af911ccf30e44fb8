package app.favorites;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.settings.AppSettings;
import model.FavoriteItem;

import java.util.ArrayList;

/**
 * Listener para expandir/colapsar los grupos de favoritas en la vista GROUPED
 */
public final class GroupToggleClickListener implements View.OnClickListener {

    public final FavoriteItem item;
    public final ArrayList items;
    public final Context context;

    public GroupToggleClickListener(FavoriteItem item, ArrayList items, Context context) {
        this.item = item;
        this.items = items;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Los grupos colapsados guardan sus emisoras en "children".
        // Antes de expandir un grupo se colapsa el primer elemento que no guarda emisoras
        ArrayList<FavoriteItem> favItems = this.items;
        FavoriteItem groupItem = this.item;
        Context ctx = this.context;

        // El grupo seleccionado está colapsado si guarda emisoras
        boolean isCollapsed = groupItem.children.size() > 0;

        // Variables para informar los cambios a la vista
        int groupPosition = 0;
        int numberRemoved = 0;
        boolean hasCollapsed = false;

        // Only the first expanded group is collapsed, so at most one group is open at a time;
        // indexOf is repeated because every remove shifts the list.
        for (FavoriteItem item : favItems) {
            if (item.children.size() == 0) {
                // Mover las emisoras que siguen al elemento a su lista de emisoras guardadas
                item.children = new ArrayList<>();
                // Collapsing stops at the end of the list or at the first item that is not a
                // station.
                while (favItems.size() > (favItems.indexOf(item) + 1) && favItems.get(favItems.indexOf(item) + 1).type == 1) {
                    item.children.add(favItems.remove(favItems.indexOf(item) + 1));
                    numberRemoved ++;
                }

                // Índice desde donde se removieron las emisoras
                groupPosition = favItems.indexOf(item) + 1;

                // Bandera para saber que debe de informar la remoción
                hasCollapsed = true;
                break;
            }
        }

        // Índice del grupo seleccionado
        int groupIndex = favItems.indexOf(groupItem);

        // If the clicked group was expanded, the loop above has just collapsed it (the first
        // expanded one), so only the removal is reported.
        if (!isCollapsed) {
            // Informar de las emisoras removidas
            FavoritesManager.getInstance().notifyGroupedRemoved(groupPosition, numberRemoved);
        }
        else {
            int childrenIndex = groupIndex + 1;
            int insertIndex = childrenIndex;

            // Insertando las emisoras que guardaba el grupo
            for (FavoriteItem childItem : groupItem.children) {
                favItems.add(insertIndex, childItem);
                insertIndex ++;
            }

            // Limpiando la lista donde se guardaban las emisoras del grupo
            groupItem.children.clear();

            FavoritesManager favoritesManager = FavoritesManager.getInstance();
            // Counts the inserted stations; for example group at 3 with two children gives
            // insertIndex 6 and 6 - 3 - 1 = 2.
            int numberInserted = insertIndex - groupIndex - 1;
            if (hasCollapsed) {
                favoritesManager.notifyGroupedRemoved(groupPosition, numberRemoved);
                favoritesManager.notifyGroupedInserted(childrenIndex, numberInserted);
            }
            else {
                favoritesManager.notifyGroupedInserted(childrenIndex, numberInserted);
            }
        }

        // Desplazar la lista hasta el grupo seleccionado
        FavoritesManager favoritesManager = FavoritesManager.getInstance();
        LinearLayoutManager layoutManager;
        if (AppSettings.getInstance().isGridMode(ctx)) {
            layoutManager = favoritesManager.groupedGridLayout;
        }
        else {
            layoutManager = favoritesManager.groupedLinearLayout;
        }
        // With no layout manager created yet the list is changed but not scrolled.
        if (layoutManager == null) {
            return;
        }
        layoutManager.q1(groupIndex, 0);
    }
}
