package com.QuareTo.integrate.widget.datepicker;

import java.util.Date;

/**
 * 日期区间选择监听
 */
public interface ChooseDateTimeListener {

    /**
     * The chosen begin and end dates, as picked: nothing orders them.
     */
    void onDateTimeSet(Date begin, Date end);

    /**
     * Called by the Cancel button and on back press or outside touch.
     */
    void onDateTimeCancel();
}
