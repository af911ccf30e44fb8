package app.listeners;

import android.view.View;

import java.util.ArrayList;
import java.util.Collections;

import dialogs.AppDialog;

import alarms.AlarmHelper;

import theming.ThemeColors;

import brivorio.miradio.activities.ActivityDespertador;
import brivorio.miradiopt.R;

/**
 * Opens a dialog with one checkbox per weekday, starting from the stored selection.
 */
public final class AlarmDaysDialogClickListener implements View.OnClickListener {

    public final ActivityDespertador activity;

    public AlarmDaysDialogClickListener(ActivityDespertador activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AppDialog.Builder builder = new AppDialog.Builder(view.getContext());
        builder.title = activity.getResources().getString(R.string.txtDias);
        String[] weekDays = activity.getResources().getStringArray(R.array.diasSemana);
        // Items and a custom view cannot be combined, so a builder that already has one fails
        // early.
        if (builder.customView != null) {
            throw new IllegalStateException("You cannot set items() when you're using a custom view.");
        }
        Collections.addAll(builder.items = new ArrayList<>(), weekDays);
        Integer[] selectedDays = AlarmHelper.getSelectedDays(activity.getApplicationContext());
        AlarmDaysSelectionListener selectionListener = new AlarmDaysSelectionListener(activity);
        // Indices refer to positions in the weekday array and must stay within its bounds.
        builder.selectedIndices = selectedDays;
        builder.multiChoiceCallback = selectionListener;
        builder.positiveText = activity.getResources().getString(R.string.msjAceptar);
        builder.negativeText = activity.getResources().getString(R.string.msjCancelar);
        builder.theme = ThemeColors.getDialogTheme(activity.getApplicationContext());
        new AppDialog(builder).show();
    }
}
