// Stand-in for AndroidX BackStackRecord (not served here): written from this project's callers; only the members they use.
package androidx.fragment.app;

import java.util.ArrayList;

/**
 * A fragment transaction: the added fragments, applied on commit.
 */
public class BackStackRecord {

    private record Op(int containerViewId, Fragment fragment) {
    }

    private final FragmentManager manager;
    private final ArrayList<Op> ops = new ArrayList<>();

    public BackStackRecord(FragmentManager manager) {
        this.manager = manager;
    }

    /**
     * Adds the fragment (opcmd 1, add, is the only one used); the tag is not kept.
     */
    public void doAddOp(int containerViewId, Fragment fragment, String tag, int opcmd) {
        ops.add(new Op(containerViewId, fragment));
    }

    /**
     * Commits: every added fragment is shown now. Not on the back stack, so -1.
     */
    public int e(boolean allowStateLoss) {
        // Applied at once here, whereas AndroidX only schedules the commit on the main thread.
        for (Op op : ops) {
            manager.add(op.containerViewId(), op.fragment());
        }
        return -1;
    }
}
