package app.listeners;

import brivorio.miradio.activities.ActivityDespertador;

/**
 * Holds the alarm activity for the l2.g_2.c_2 callback.
 */
public final class AlarmListener implements l2.g_2.c_2 {
    public final ActivityDespertador activity;

    public AlarmListener(ActivityDespertador activityDespertador) {
        this.activity = activityDespertador;
    }
}
