/*
 * Opens a time picker when the alarm time control is clicked. The picker starts at the activity's
 * stored hour and minute and reports the chosen time to an AlarmTimeSetListener built around the
 * same activity. Its button labels come from the app's own strings, and it is shown by adding it
 * to the activity's fragment manager under a fixed tag.
 */
package app.listeners;

import android.os.Build;
import android.view.View;

import callbacks.AlarmTimeSetListener;
import brivorio.miradio.activities.ActivityDespertador;
import brivorio.miradiopt.R;
import theme.ThemeColors;

public final class AlarmTimePickerListener implements View.OnClickListener {
    public final ActivityDespertador activity;

    public AlarmTimePickerListener(ActivityDespertador activityDespertador) {
        this.activity = activityDespertador;
    }

    @Override
    public final void onClick(View view) {
        ActivityDespertador activityDespertador = this.activity;
        AlarmTimeSetListener timeSetListener = new AlarmTimeSetListener(activityDespertador);
        int hour = activityDespertador.hour;
        int minute = activityDespertador.minute;
        // Time picker preset to the stored alarm time
        com.wdullaer.materialdatetimepicker.time.TimePickerDialog timePicker = new com.wdullaer.materialdatetimepicker.time.TimePickerDialog();
        timePicker.A0 = timeSetListener;
        // Preset to the activity's current hour and minute with seconds at zero, so reopening the
        // picker shows the time already saved.
        timePicker.T0 = new com.wdullaer.materialdatetimepicker.time.Timepoint(hour, minute, 0);
        timePicker.U0 = true;
        timePicker.p1 = false;
        timePicker.V0 = "";
        timePicker.W0 = false;
        timePicker.X0 = false;
        timePicker.Y0 = true;
        timePicker.a1 = false;
        timePicker.b1 = false;
        timePicker.c1 = true;
        timePicker.d1 = R.string.mdtp_ok;
        timePicker.g1 = R.string.mdtp_cancel;
        // Picker style is picked by platform level: VERSION_1 below API 23, VERSION_2 from API 23
        // on.
        timePicker.j1 = Build.VERSION.SDK_INT < 23 ? com.wdullaer.materialdatetimepicker.time.TimePickerDialog.Version.VERSION_1 : com.wdullaer.materialdatetimepicker.time.TimePickerDialog.Version.VERSION_2;
        timePicker.N0 = null;
        // On a dark theme, two flags that were set to false above are switched to true.
        if (ThemeColors.isDarkTheme(activityDespertador.getApplicationContext())) {
            timePicker.W0 = true;
            timePicker.X0 = true;
        }
        // These later writes replace values assigned above, because the last assignment wins: one
        // flag goes from true to false, and the labels become msjCancelar and msjAceptar instead
        // of the library's mdtp strings.
        timePicker.Y0 = false;
        timePicker.h1 = null;
        timePicker.g1 = R.string.msjCancelar;
        timePicker.e1 = null;
        timePicker.d1 = R.string.msjAceptar;
        androidx.fragment.app.FragmentManager fragmentManager = activityDespertador.getSupportFragmentManager();
        timePicker.x0 = false;
        timePicker.y0 = true;
        // The dialog is added through a back stack record with container id 0, under the tag
        // "miRadio_PT_TimePicker".
        androidx.fragment.app.BackStackRecord transaction = new androidx.fragment.app.BackStackRecord(fragmentManager);
        transaction.doAddOp(0, timePicker, "miRadio_PT_TimePicker", 1);
        transaction.e(false);
    }
}
