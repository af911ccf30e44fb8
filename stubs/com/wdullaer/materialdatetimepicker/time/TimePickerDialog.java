// Stand-in for wdullaer's materialdatetimepicker TimePickerDialog (not served here): written from this project's callers; only the members they use.
package com.wdullaer.materialdatetimepicker.time;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.util.Locale;

import app.listeners.GridModeClickListener;
import app.listeners.MultiOptionClickListener;
import app.listeners.SleepTimerClickListener;

/**
 * A time picker dialog: hour, minute and (when b1) seconds labels over the time view N0, with
 * OK (android.R.id.button1) and Cancel (android.R.id.button2). The labels carry the tags "hour",
 * "minute" and "second". The app's listeners handle OK, the hour label and the seconds label.
 */
public class TimePickerDialog extends DialogFragment {

    public interface OnTimeSetListener {
        void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second);
    }

    public enum Version {
        VERSION_1, VERSION_2
    }

    /** Read by the app's listeners; it means nothing here. */
    public static int A1;

    public OnTimeSetListener A0;
    /** Initial time. */
    public Timepoint T0;
    /** 24-hour view, keyboard mode, dark theme, dark theme changed, vibrate, dismiss on pause, seconds, minutes. */
    public boolean U0, p1, W0, X0, Y0, a1, b1, c1;
    /** Title. */
    public String V0;
    /** OK and Cancel texts: the strings when set, else the string resources. */
    public int d1, g1;
    public String e1, h1;
    public Version j1;
    /** The time view. */
    public RadialPickerLayout N0;
    private TextView[] labels;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getContext(), W0 ? android.R.style.Theme_Material_Dialog : android.R.style.Theme_Material_Light_Dialog);
        if (TextUtils.isEmpty(V0)) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } else {
            dialog.setTitle(V0);
        }
        Context context = dialog.getContext();
        N0 = new RadialPickerLayout(context, T0, U0);
        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER);
        labels = new TextView[]{
                addLabel(header, "hour", new MultiOptionClickListener(this, 0)),
                addLabel(header, "minute", view -> w0(1, true, false, true)),
                b1 ? addLabel(header, "second", new SleepTimerClickListener(this, 0)) : null};
        N0.setOnTimeChangedListener((view, hour, minute) -> showTime());
        showTime();
        w0(0, false, false, false);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        addButton(buttons, android.R.id.button2, h1 != null ? h1 : context.getString(g1), view -> h0(false, false));
        addButton(buttons, android.R.id.button1, e1 != null ? e1 : context.getString(d1), new GridModeClickListener(this, 0));
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(header);
        root.addView(N0);
        root.addView(buttons, new LinearLayout.LayoutParams(-1, -2));
        dialog.setContentView(root);
        return dialog;
    }

    private TextView addLabel(LinearLayout header, String tag, View.OnClickListener listener) {
        if (header.getChildCount() > 0) {
            TextView colon = new TextView(header.getContext());
            colon.setText(":");
            colon.setTextSize(40);
            header.addView(colon);
        }
        TextView label = new TextView(header.getContext());
        label.setTag(tag);
        label.setTextSize(40);
        label.setOnClickListener(listener);
        header.addView(label);
        return label;
    }

    private void addButton(LinearLayout row, int id, String text, View.OnClickListener listener) {
        Button button = new Button(row.getContext(), null, android.R.attr.borderlessButtonStyle);
        button.setId(id);
        button.setText(text);
        button.setOnClickListener(listener);
        row.addView(button);
    }

    private void showTime() {
        int hour = U0 ? N0.getHours() : (N0.getHours() + 11) % 12 + 1;
        int[] values = {hour, N0.getMinutes(), N0.getSeconds()};
        for (int i = 0; i < labels.length; i++) {
            if (labels[i] != null) {
                labels[i].setText(String.format(Locale.US, "%02d", values[i]));
            }
        }
    }

    /** Typed time is complete: true unless in keyboard mode. */
    public boolean t0() {
        // In keyboard mode this is always false here; the library checks the digits typed.
        return !p1;
    }

    /** Leaves keyboard mode. */
    public void n0(boolean updateDisplays) {
        // updateDisplays is ignored here; the library also refreshes the shown time when it is
        // true.
        p1 = false;
    }

    /** Vibrates when vibration is on. */
    public void B0() {
        if (Y0) {
            getContext().getSystemService(Vibrator.class).vibrate(VibrationEffect.createOneShot(40, VibrationEffect.DEFAULT_AMPLITUDE));
        }
    }

    public void h0(boolean allowStateLoss, boolean fromOnDismiss) {
        dismiss();
    }

    /** Shows which part is being picked (0 hours, 1 minutes, 2 seconds) by dimming the other labels. */
    public void w0(int index, boolean animateCircle, boolean delayLabelAnimate, boolean announce) {
        // Only the labels change here; the library also switches the picker to that part.
        N0.currentItem = index;
        for (int i = 0; i < labels.length; i++) {
            if (labels[i] != null) {
                labels[i].setAlpha(i == index ? 1f : 0.5f);
            }
        }
    }
}
