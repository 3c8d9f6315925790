/*
 * Base callback for one chosen Date; overriding the cancel hook is optional.
 */
package com.QuareTo.integrate.widget.datepicker;

import java.util.Date;

/**
 * 日期选择抽象类
 */
public abstract class SlideDateTimeListener {

    public abstract void onDateTimeSet(Date date);

    public void onDateTimeCancel() {
    }
}
