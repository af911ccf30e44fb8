// Stand-in for wdullaer's materialdatetimepicker Timepoint (not served here): written from this project's callers; only the members they use.
package com.wdullaer.materialdatetimepicker.time;

/** A time of day. */
public class Timepoint {
    public final int hour, minute, second;

    public Timepoint(int hour, int minute, int second) {
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }
}
