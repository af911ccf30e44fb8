// Stand-in for AndroidX DiffUtil (not served here): written from this project's callers; only the members they use.
package androidx.recyclerview.widget;

public final class DiffUtil {

    public abstract static class ItemCallback<T> {

        public abstract boolean areItemsTheSame(T oldItem, T newItem);

        public abstract boolean areContentsTheSame(T oldItem, T newItem);
    }
}
