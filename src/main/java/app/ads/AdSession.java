/*
 * Keeps one shared AdSession that drives interstitial ads through a fixed cycle. initialize
 * registers a MuteStateInitializer with the object from ir.b(), and that initializer marks the
 * session initialized and calls load. load hands an InterstitialLoadCallback to l5.a_2.a; that
 * callback stores the loaded ad, and InterstitialCallback later clears it and asks for the next
 * one. Screens call onActivityCreated and onActivityResumed, count actions with registerClick, and
 * ask canShow before calling show. The public fields are the state all four ad classes read and
 * write.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.RemoteException;

import app.settings.AppSettings;

import d5.e_2;

import g6.ga0;
import g6.gr;
import g6.hr;
import g6.ir;
import g6.ms;
import g6.to;
import g6.v10;
import g6.y10;

import i5.h_2;

import java.util.Calendar;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import k5.g1_2;

import brivorio.miradiopt.R;
import app.listeners.PreferencesHelper;

/**
 * Ads session manager
 * Used to show interstitial ads on device
 * singleton
 */

public class AdSession {


    /**
     * Non-null only from a successful load until an InterstitialCallback clears it; canShow, show,
     * load and onActivityResumed all test it.
     */
    public l5.a_2 interstitialAd = null;
    public boolean initialized = false;
    public boolean loadFailed = false;
    public boolean loading = false;
    public boolean initStarted = false;
    public int adsShownCount = 0;
    public int clickCount = 0;
    public static AdSession instance;

    public void initialize(Context context) {
        // Once MuteStateInitializer has set initialized, this method does nothing and the counters
        // are not reset again.
        if (!initialized) {
            clickCount = 0;
            adsShownCount = 0;
            MuteStateInitializer muteStateInitializer = new MuteStateInitializer(this, context);
            ir mobileAds = ir.b();
            // The lock on mobileAds.b makes a three-way choice. If d is already set, the listener
            // is only queued. If e is set, the listener runs at once with mobileAds.a(). Otherwise
            // this call sets d and performs the setup itself.
            synchronized (mobileAds.b) {
                if (mobileAds.d) {
                    ir.b().a.add(muteStateInitializer);
                } else if (mobileAds.e) {
                    muteStateInitializer.a(mobileAds.a());
                } else {
                    mobileAds.d = true;
                    ir.b().a.add(muteStateInitializer);
                    // The null check comes after d is set and the listener is queued, so a null
                    // context throws with both already in place.
                    if (context == null) {
                        throw new IllegalArgumentException("Context cannot be null.");
                    }
                    try {
                        if (v10.b == null) {
                            v10.b = new v10();
                        }
                        v10.b.a(context, null);
                        mobileAds.d(context);
                        mobileAds.c.C0(new hr(mobileAds));
                        mobileAds.c.e2(new y10());
                        mobileAds.c.i();
                        mobileAds.c.F4(null, new e6.b_2<>(null));
                        Objects.requireNonNull(mobileAds.f);
                        Objects.requireNonNull(mobileAds.f);
                        ms.c(context);
                        // Only when the ms.n3 flag reads false and mobileAds.c() does not end in
                        // "0" is the listener also wrapped in a gr and posted on ga0.b.
                        if (!to.d.c.a(ms.n3).booleanValue() && !mobileAds.c().endsWith("0")) {
                            g1_2.g("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.");
                            mobileAds.g = new h_2(mobileAds, 2);
                            ga0.b.post(new gr(mobileAds, muteStateInitializer, 0));
                        }
                    } catch (RemoteException e) {
                        g1_2.k("MobileAdsSettingManager initialization failed", e);
                    }
                }
            }
        }
    }

    public static AdSession getInstance() {
        // Created on the first call; every later call returns the same object.
        if (instance == null) {
            instance = new AdSession();
        }
        return instance;
    }

    /**
     * Called from every screen's onCreate; only the first call starts initialization.
     */
    public void onActivityCreated(Context context) {
        if (!initStarted) {
            initStarted = true;
            initialize(context);
        }
    }

    /**
     * Called from every screen's onResume: requests an interstitial when none is held or loading.
     */
    public void onActivityResumed(Context context) {
        if (interstitialAd == null && !loading) {
            load(context);
        }
    }

    /**
     * Counts a play, a search choice or a toolbar click towards canShow's counter.
     */
    public void registerClick(Context context) {
        // The context is not used, and only show resets this counter.
        clickCount++;
    }

    public void show(Activity context) {
        if (interstitialAd != null) {
            // clickCount restarts at zero with each show; adsShownCount is raised by
            // InterstitialCallback.c rather than here.
            clickCount = 0;
            interstitialAd.d(context);
        }
    }

    public boolean canShow(Context context) {
        if (interstitialAd != null) {
            final int INTERVALOMINUTOS = 10;
            final int ACESOSINTERVALO = INTERVALOMINUTOS;
            // Allowed if no ad has shown yet, at least 10 minutes passed since the stored
            // time, or clickCount reached 10.
            boolean firstShow = (adsShownCount == 0);
            long actualTime = Calendar.getInstance().getTimeInMillis();
            AppSettings appSettings = AppSettings.getInstance();
            // -1 marks that the stored time has not been read yet, so the preference is loaded
            // once. With no stored value, the default 0 makes the difference the whole current
            // epoch time, and the interval counts as passed.
            if(appSettings.lastInterstitialMillis == -1) {
                SharedPreferences prefs = PreferencesHelper.getPreferences(context);
                appSettings.lastInterstitialMillis = prefs.getLong("UltimoInterstitial", 0);
            }
            long diffMiliSeg = actualTime - appSettings.lastInterstitialMillis;
            // toMinutes truncates. With the last ad at 12:00:00, a check at 12:09:59 gives 9 (not
            // passed) and one at 12:10:00 gives 10 (passed). A stored time later than now gives a
            // negative value that never passes.
            boolean intervalPassed = (TimeUnit.MILLISECONDS.toMinutes(diffMiliSeg) >= INTERVALOMINUTOS);
            boolean enoughClicks = (clickCount >= ACESOSINTERVALO);
            // Example: with adsShownCount 1, 7 minutes elapsed and clickCount 4 the result is
            // false; clickCount reaching 10 alone makes it true.
            return (intervalPassed || firstShow || enoughClicks);
        }
        else {
            return false;
        }
    }

    public void load(Context context) {
        // Does nothing before initialized is set or while an ad is held. loading stays true until
        // InterstitialLoadCallback reports a success or a failure.
        if(initialized && interstitialAd == null) {
            loadFailed = false;
            loading = true;
            final String adUnitId = context.getResources().getString(R.string.id_interstitial_PT);
            e_2 adRequest = new e_2(new e_2.a_2());
            l5.a_2.a(context, adUnitId,
                    adRequest, new InterstitialLoadCallback(this, context));
        }
    }

}
