/*
 * When the switch changes, the new value is stored in three places: the in-memory
 * AppSettings.saveImages field, the "GuardarImagenes" preference, and an analytics user property
 * of "Si" or "No". Turning it off also discards the images already kept: the ImageLoader memory
 * cache is emptied, then the files in the app's Imagenes folder are deleted.
 */
package app.listeners;

import android.content.Context;
import android.widget.CompoundButton;

import java.io.File;

import l6.AnalyticsTracker;

import app.settings.AppSettings;

import images.ImageLoader;

import analytics.Analytics;

import brivorio.miradio.activities.ActivityConfiguracion;

/**
 * Listener of the option related to saving images in the device.
 *
 */
public final class SaveImagesCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final ActivityConfiguracion activity;

    public SaveImagesCheckListener(ActivityConfiguracion activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        AppSettings settings = AppSettings.getInstance();
        Context applicationContext = activity.getApplicationContext();
        settings.saveImages = isChecked;
        PreferencesHelper.putBoolean(applicationContext, "GuardarImagenes", isChecked);
        String value = isChecked ? "Si" : "No";
        AnalyticsTracker tracker = Analytics.getInstance(applicationContext).tracker;
        tracker.setUserProperty(null, "GuardarImagenes", value, false);
        if (!isChecked) {
            // Clear the in-memory cache and delete the stored images
            ImageLoader.with(activity.getApplicationContext()).memoryCache.lruCache.evictAll();
            ImageLoader imageLoader = ImageLoader.with(activity.getApplicationContext());
            // listFiles returns null when the folder does not exist, which the following check
            // handles.
            File[] files = new File(imageLoader.context.getFilesDir(), "/Imagenes").listFiles();
            if (files != null) {
                for (File file : files) {
                    // File.delete does not remove a directory that is not empty, so only top-level
                    // files and empty subfolders are removed.
                    file.delete();
                }
            }
        }
    }
}
