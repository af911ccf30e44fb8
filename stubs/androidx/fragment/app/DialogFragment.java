// Stand-in for AndroidX DialogFragment (not served here): written from this project's callers; only the members they use.
package androidx.fragment.app;

import android.app.Dialog;
import android.os.Bundle;

/**
 * A fragment shown as a dialog when a transaction adds it.
 */
public class DialogFragment extends Fragment {

    /** Dismissed, and shown through a transaction. */
    public boolean x0, y0;

    private Dialog dialog;

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getContext());
    }

    void show() {
        dialog = onCreateDialog(null);
        dialog.show();
    }

    public void dismiss() {
        // Only the dialog closes here; AndroidX also removes the fragment.
        x0 = true;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
