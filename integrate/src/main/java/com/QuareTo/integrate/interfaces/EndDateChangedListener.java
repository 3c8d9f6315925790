/*
 * Callback that gets a new end date as separate year, month and day.
 */
package com.QuareTo.integrate.interfaces;

/**
 * 结束日期改变监听
 */
public interface EndDateChangedListener {
    void onEndDateChanged(int year, int monthOfYear, int dayOfMonth);
}
