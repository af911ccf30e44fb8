/*
 * Drives the alarm volume slider. While the slider moves, the label shows the percentage and the
 * music stream volume is set at once through the activity's AudioManager. When the user lets go,
 * the final percentage is saved to AppSettings and to preferences.
 */
package app.listeners;

import android.content.Context;
import android.media.AudioManager;
import android.widget.SeekBar;
import android.widget.TextView;

import java.text.MessageFormat;

import brivorio.miradio.activities.ActivityDespertador;
import app.settings.AppSettings;

public class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final ActivityDespertador activity;
    public final TextView volumeLabel;

    public VolumeSeekBarListener(ActivityDespertador activityDespertador, TextView textView) {
        this.activity = activityDespertador;
        this.volumeLabel = textView;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The stream volume below is rounded up: with a stream maximum of 15, progress 50 gives
        // ceil(7.5) = 8, and any progress above 0 gives at least step 1.
        this.volumeLabel.setText(MessageFormat.format("{0}%", Integer.valueOf(progress)));
        // Map the percentage onto the music stream's volume range
        this.activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) Math.ceil((((double) seekBar.getProgress()) * ((double) this.activity.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC))) / 100.0d), 0);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        ActivityDespertador activityDespertador = this.activity;
        AppSettings settings = AppSettings.getInstance();
        Context applicationContext = activityDespertador.getApplicationContext();
        // Saving only on release writes the preference once per drag rather than on every progress
        // step.
        int volume = settings.volume = seekBar.getProgress();
        PreferencesHelper.getPreferences(applicationContext).edit().putInt("VolumenDespertador", volume).apply();
    }
}
