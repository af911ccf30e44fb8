/*
 * Reacts to the alarm screen's gradual-volume switch by copying the new checked state into the
 * shared AppSettings instance and storing it under the "DespertadorIncrementarPaulatinamente"
 * preference key. The in-memory flag and the stored value then agree.
 */
package app.listeners;

import android.content.Context;
import android.widget.CompoundButton;

import brivorio.miradio.activities.ActivityDespertador;
import app.settings.AppSettings;

public final class AlarmIncrementalVolumeListener implements CompoundButton.OnCheckedChangeListener {
    public final ActivityDespertador activity;

    public AlarmIncrementalVolumeListener(ActivityDespertador activityDespertador) {
        this.activity = activityDespertador;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        ActivityDespertador activityDespertador = this.activity;
        AppSettings settings = AppSettings.getInstance();
        Context applicationContext = activityDespertador.getApplicationContext();
        // The in-memory field is set first, so code that reads AppSettings sees the new state
        // without reloading preferences.
        settings.incrementVolumeGradually = isChecked;
        PreferencesHelper.putBoolean(applicationContext, "DespertadorIncrementarPaulatinamente", isChecked);
    }
}
