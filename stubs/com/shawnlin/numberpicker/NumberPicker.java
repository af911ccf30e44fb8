// Stand-in for ShawnLin's NumberPicker (not served here): written from this project's callers; only the members they use.
package com.shawnlin.numberpicker;

import android.content.Context;
import android.util.AttributeSet;

/** The framework NumberPicker, reporting its value changes to a listener typed on this class. */
public class NumberPicker extends android.widget.NumberPicker {

    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        super.setOnValueChangedListener((picker, oldVal, newVal) -> listener.onValueChange(this, oldVal, newVal));
    }
}
