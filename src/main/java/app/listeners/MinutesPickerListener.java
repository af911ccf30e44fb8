/*
 * Updates a label as a number picker moves. It writes a leading message, then the selected minute
 * count from the values list, then the word for one minute or several.
 */
package app.listeners;

import android.widget.TextView;

import com.shawnlin.numberpicker.NumberPicker;

import java.util.ArrayList;

import brivorio.miradio.activities.ActivityPrincipal;
import brivorio.miradiopt.R;

public final class MinutesPickerListener implements NumberPicker.OnValueChangeListener {
    public final ActivityPrincipal activity;
    public final TextView label;
    public final ArrayList values;

    public MinutesPickerListener(ActivityPrincipal activityPrincipal, TextView textView, ArrayList arrayList) {
        this.activity = activityPrincipal;
        this.label = textView;
        this.values = arrayList;
    }

    @Override
    public final void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        ActivityPrincipal activityPrincipal = this.activity;
        TextView textView = this.label;
        ArrayList arrayList = this.values;
        // Singular or plural unit depending on the selected value
        Object[] parts = new Object[3];
        parts[0] = activityPrincipal.getResources().getString(R.string.msjApagadoAutParte1);
        // newVal indexes values directly, so the picker's range must fit the list; each entry must
        // be a String holding an integer.
        parts[1] = arrayList.get(newVal);
        // For example, entry "1" gives txtMinuto and "15" gives txtMinutos; a non-numeric entry
        // would make parseInt throw NumberFormatException.
        parts[2] = activityPrincipal.getResources().getString(Integer.parseInt((String) arrayList.get(newVal)) == 1 ? R.string.txtMinuto : R.string.txtMinutos);
        textView.setText(String.format("%s%s%s", parts));
    }
}
