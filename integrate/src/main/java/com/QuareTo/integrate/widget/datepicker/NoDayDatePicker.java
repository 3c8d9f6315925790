package com.QuareTo.integrate.widget.datepicker;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;

/**
 * Spinner date picker without the day spinner: year and month only; setMonthField can hide the
 * month too.
 */
public class NoDayDatePicker extends DatePicker {

    public NoDayDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Hidden in the constructor, after the superclass has built its spinners.
        setFieldVisibility("day", View.GONE);
    }

    /**
     * Visibility of the month spinner (View.VISIBLE, View.GONE...).
     */
    public void setMonthField(int visibility) {
        // View.VISIBLE brings the month back, while the day stays hidden.
        setFieldVisibility("month", visibility);
    }

    private void setFieldVisibility(String name, int visibility) {
        // The spinners carry the framework's own ids; in the calendar mode there are none
        View field = findViewById(Resources.getSystem().getIdentifier(name, "id", "android"));
        if (field != null) {
            field.setVisibility(visibility);
        }
    }
}
