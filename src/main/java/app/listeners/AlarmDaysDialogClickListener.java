/*
 * On click, fills a g_2.a_2 builder with the weekday names from the diasSemana array, preselects
 * the days returned by AlarmHelper.getAlarmDays, attaches an AlarmListener as the multi-choice
 * callback and sets the theme background color. It then builds a g_2 from that builder and shows
 * it.
 */
package app.listeners;

import android.view.View;

import java.util.ArrayList;
import java.util.Collections;

import l2.g_2;

import alarm.AlarmHelper;

import theme.ThemeColors;

import brivorio.miradio.activities.ActivityDespertador;
import brivorio.miradiopt.R;

public final class AlarmDaysDialogClickListener implements View.OnClickListener {

    public final ActivityDespertador activity;

    public AlarmDaysDialogClickListener(ActivityDespertador activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        g_2.a_2 builder = new g_2.a_2(view.getContext());
        builder.e(R.string.txtDias);
        String[] weekDays = activity.getResources().getStringArray(R.array.diasSemana);
        // Items may only be assigned while the builder's p field is null; otherwise this throws
        // before any item is added.
        if (builder.p != null) {
            throw new IllegalStateException("You cannot set items() when you're using a custom view.");
        }
        Collections.addAll(builder.items = new ArrayList<>(), weekDays);
        // The preselected indices come from the stored alarm days, so the dialog opens with the
        // current selection already applied.
        Integer[] selectedDays = AlarmHelper.getAlarmDays(activity.getApplicationContext());
        AlarmListener selectionListener = new AlarmListener(activity);
        builder.selectedIndices = selectedDays;
        builder.multiChoiceCallback = selectionListener;
        builder.d(R.string.msjAceptar);
        builder.c(R.string.msjCancelar);
        builder.I = ThemeColors.getBackgroundColor(activity.getApplicationContext());
        new g_2(builder).show();
    }
}
