/*
 * Handles the events of a shown interstitial for the AdSession and Context carried by its
 * InterstitialLoadCallback.
 */
package app.ads;

import android.content.Context;

import app.settings.AppSettings;

import d5.j_2;

import java.util.Calendar;
import app.listeners.PreferencesHelper;

public class InterstitialCallback extends j_2{

    public final InterstitialLoadCallback loadCallback;

    public InterstitialCallback(InterstitialLoadCallback callback){
        loadCallback = callback;
    }

    @Override
    public void a() {
        AdSession adsManager = loadCallback.manager;
        adsManager.interstitialAd = null;
        Context context = loadCallback.context;
        long dismissedAt = AppSettings.getInstance().lastInterstitialMillis = Calendar.getInstance().getTimeInMillis();
        PreferencesHelper.getPreferences(context).edit().putLong("UltimoInterstitial", dismissedAt).apply();
        adsManager.load(context);
    }

    @Override
    public void b(d5.a_2 adError) {
        loadCallback.manager.interstitialAd = null;
    }

    @Override
    public void c() {
        // After this runs, canShow stops treating the next ad as a first show.
        loadCallback.manager.adsShownCount += 1;
    }
}
