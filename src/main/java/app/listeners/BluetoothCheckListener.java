/*
 * Turning the switch on enables the Bluetooth setting only if the activity already has the
 * permission. Otherwise the permission is requested and the setting is left unchanged here.
 * Turning it off always disables the setting.
 */
package app.listeners;

import android.os.Build;
import android.widget.CompoundButton;

import app.settings.AppSettings;

import brivorio.miradio.activities.ActivityConfiguracion;

/**
 * Listener of the option related to Bluetooth; asks for the Bluetooth permission when missing.
 *
 */
public final class BluetoothCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final ActivityConfiguracion activity;

    public BluetoothCheckListener(ActivityConfiguracion activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            if (activity.hasBluetoothPermission()) {
                AppSettings.getInstance().setBluetooth(activity.getApplicationContext(), true);
            } else {
                // Below API 23 nothing is requested, so without the permission the switch change
                // has no effect on the setting.
                int sdkInt = Build.VERSION.SDK_INT;
                if (sdkInt >= 23) {
                    // From API 31 the permission asked for is BLUETOOTH_CONNECT, and from 23 to 30
                    // it is BLUETOOTH; both use request code 1.
                    activity.requestPermissions(new String[]{sdkInt >= 31 ? "android.permission.BLUETOOTH_CONNECT"
                            : "android.permission.BLUETOOTH"}, 1);
                }
            }
        } else {
            AppSettings.getInstance().setBluetooth(activity.getApplicationContext(), false);
        }
    }
}
