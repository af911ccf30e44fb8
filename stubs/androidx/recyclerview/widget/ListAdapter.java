// Stand-in for AndroidX ListAdapter (not served here): written from this project's callers; only the members they use.
package androidx.recyclerview.widget;

import java.util.List;

/**
 * The subclass keeps its own list and count; submitList reports the whole old list removed and
 * the whole new one inserted.
 */
public abstract class ListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private int lastCount;

    protected ListAdapter(DiffUtil.ItemCallback<T> diffCallback) {
    }

    public void submitList(List<T> list) {
        if (lastCount > 0) {
            s.g(0, lastCount);
        }
        lastCount = getItemCount();
        if (lastCount > 0) {
            s.f(0, lastCount);
        }
    }
}
