// Stand-in for AndroidX ListAdapter (not served here): written from this project's callers; only the members they use.
package androidx.recyclerview.widget;

import java.util.Collections;
import java.util.List;

/**
 * Holds the list last submitted (getCurrentList); submitList reports the whole old list removed
 * and the whole new one inserted, at once (no diff here).
 */
public abstract class ListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private List<T> currentList = Collections.emptyList();

    protected ListAdapter(DiffUtil.ItemCallback<T> diffCallback) {
    }

    public void submitList(List<T> list) {
        int oldCount = currentList.size();
        // A null list throws here, whereas AndroidX takes null as an empty list.
        currentList = Collections.unmodifiableList(list);
        if (oldCount > 0) {
            s.g(0, oldCount);
        }
        if (!currentList.isEmpty()) {
            s.f(0, currentList.size());
        }
    }

    public List<T> getCurrentList() {
        return currentList;
    }
}
