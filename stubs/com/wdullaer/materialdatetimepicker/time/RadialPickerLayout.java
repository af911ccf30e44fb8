// Stand-in for wdullaer's materialdatetimepicker RadialPickerLayout (not served here): written from this project's callers; only the members they use.
package com.wdullaer.materialdatetimepicker.time;

import android.content.Context;
import android.widget.TimePicker;

/** The framework's clock time picker, starting at a given time; seconds stay as given. */
public class RadialPickerLayout extends TimePicker {
    private final int seconds;
    /** The part being picked: 0 hours, 1 minutes, 2 seconds. */
    public int currentItem;

    public RadialPickerLayout(Context context, Timepoint time, boolean is24HourView) {
        super(context);
        setIs24HourView(is24HourView);
        setHour(time.hour);
        setMinute(time.minute);
        seconds = time.second;
    }

    public int getHours() {
        return getHour();
    }

    public int getMinutes() {
        return getMinute();
    }

    public int getSeconds() {
        return seconds;
    }
}
