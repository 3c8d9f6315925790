package com.QuareTo.integrate.widget.datepicker;

import com.QuareTo.integrate.view.BusinessTime;

/**
 * 时间区间选择监听
 */
public interface ChooseTimeListener {

    /**
     * Begin and end as "H:mm".
     */
    void onTimeSet(BusinessTime businessTime);

    /**
     * Called by the Cancel button of SlideTimeDialogFragment before it dismisses.
     */
    void onDateTimeCancel();
}
