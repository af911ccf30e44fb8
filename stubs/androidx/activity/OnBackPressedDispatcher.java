// Stand-in for AndroidX OnBackPressedDispatcher (not served here): written from this project's callers; only the members they use.
package androidx.activity;

public class OnBackPressedDispatcher {

    private final Runnable fallback;

    /**
     * @param fallback the default back action, run when back is pressed
     */
    public OnBackPressedDispatcher(Runnable fallback) {
        this.fallback = fallback;
    }

    /**
     * Handles a back press.
     */
    public void b() {
        // This stub always runs the fallback; AndroidX runs an enabled added callback instead when
        // there is one.
        fallback.run();
    }
}
