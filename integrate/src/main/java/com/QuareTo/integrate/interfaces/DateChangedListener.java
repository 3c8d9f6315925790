/*
 * Callback that gets a new date as year, month and day integers.
 */
package com.QuareTo.integrate.interfaces;

/**
 * 日期改变监听
 */
public interface DateChangedListener {
    void onDateChanged(int year, int month, int dayOfMonth);
}
