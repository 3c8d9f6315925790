package com.QuareTo.integrate.widget.datepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.DatePicker;

/**
 * The date picker of the date pages and of the date range dialog; its layouts show it as spinners.
 */
public class CustomDatePicker extends DatePicker {

    /**
     * Layout inflation calls this two-argument constructor; it is the only one declared.
     */
    public CustomDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
