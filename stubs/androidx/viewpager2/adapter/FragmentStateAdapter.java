// Stand-in for AndroidX FragmentStateAdapter (not served here): written from this project's callers; only the members they use.
package androidx.viewpager2.adapter;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.c0_2;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Each page is a container holding the fragment that createFragment makes for its position.
 */
public abstract class FragmentStateAdapter extends RecyclerView.e_2<RecyclerView.b0_2> {

    private final c0_2 fragmentManager;

    /**
     * The lifecycle is ignored here; the library manages fragment states by it.
     */
    public FragmentStateAdapter(c0_2 fragmentManager, androidx.lifecycle.e_2 lifecycle) {
        this.fragmentManager = fragmentManager;
    }

    public abstract Fragment createFragment(int position);

    @Override
    public RecyclerView.b0_2 i(ViewGroup parent, int viewType) {
        FrameLayout container = new FrameLayout(parent.getContext());
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new RecyclerView.b0_2(container);
    }

    @Override
    public void h(RecyclerView.b0_2 holder, int position) {
        fragmentManager.attach(createFragment(position), (ViewGroup) holder.s);
    }
}
