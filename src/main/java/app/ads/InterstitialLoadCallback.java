/*
 * Receives the outcome of one load request and updates the owning AdSession's ad and loading
 * flags.
 */
package app.ads;

import android.content.Context;

import d5.k_2;

public class InterstitialLoadCallback extends h8.a_2 {

    public final AdSession manager;
    public final Context context;

    public InterstitialLoadCallback(AdSession manager, Context context){
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void f(k_2 loadAdError) {
        // Clearing loading lets the next onActivityResumed call retry the load.
        manager.interstitialAd = null;
        manager.loading = false;
        manager.loadFailed = true;
    }

    @Override
    public void g(Object loadedAd) {
        l5.a_2 interstitialAd = (l5.a_2) loadedAd;
        // Passing this lets InterstitialCallback reach the same session and context.
        manager.interstitialAd = interstitialAd;
        manager.loading = false;
        interstitialAd.b(new InterstitialCallback(this));
    }

}
