/*
 * Runs with the setup status. It replaces the request configuration on the ir.b() object, calls
 * A3(true) on that object's c field, then marks the AdSession initialized and starts its first
 * load.
 */
package app.ads;

import android.content.Context;
import android.os.RemoteException;

import d5.n_2;

import g6.ir;

import java.util.ArrayList;
import java.util.Objects;

import k5.g1_2;

import y5.m_2;

public final class MuteStateInitializer implements h5.b_2 {

    public final Context context;
    public final AdSession session;

    public MuteStateInitializer(AdSession session, Context context) {
        this.session = session;
        this.context = context;
    }

    @Override
    public final void a(h5.a_2 initStatus) {
        ArrayList testDeviceIds = new ArrayList<>();
        // The new configuration holds -1, -1, null and an empty id list, and it is swapped in
        // under the same lock that initialize uses.
        n_2 requestConfiguration = new n_2(-1, -1, null, testDeviceIds);
        ir mobileAds = ir.b();
        synchronized (mobileAds.b) {
            n_2 previousConfiguration = mobileAds.f;
            mobileAds.f = requestConfiguration;
            if (mobileAds.c != null) {
                Objects.requireNonNull(previousConfiguration);
            }
        }
        ir muteSettings = ir.b();
        synchronized (muteSettings.b) {
            // m_2.k guards on c being set, with a message that setup must come first. A
            // RemoteException from A3 is only logged, so the session is still marked initialized
            // and the load still starts.
            m_2.k(muteSettings.c != null, "MobileAds.initialize() must be called prior to setting app muted state.");
            try {
                muteSettings.c.A3(true);
            } catch (RemoteException e) {
                g1_2.h("Unable to set app mute state.", e);
            }
        }
        session.initialized = true;
        session.load(context);
    }

}
