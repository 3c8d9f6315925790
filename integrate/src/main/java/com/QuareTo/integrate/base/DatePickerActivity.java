/*
 * Builds one SlideDatePicker when the activity is created and forwards its set and cancel
 * callbacks to onDateSet and onDateCancel, which subclasses override. Calling show opens the
 * picker.
 */
package com.QuareTo.integrate.base;

import android.os.Bundle;

import com.QuareTo.integrate.widget.datepicker.ChooseDateTimeListener;
import com.QuareTo.integrate.widget.datepicker.SlideDatePicker;

import java.util.Date;

public class DatePickerActivity extends BaseActivity {

    private SlideDatePicker dateDialog;
    private ChooseDateTimeListener listener = new ChooseDateTimeListener() {
        @Override
        public void onDateTimeSet(Date date, Date fullDate) {
            DatePickerActivity.this.onDateSet(date, fullDate);
        }

        @Override
        public void onDateTimeCancel() {
            DatePickerActivity.this.onDateCancel();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDateDialog();
    }

    private void initDateDialog() {
        Date initialDate = new Date();
        Date maxDate = new Date();
        // Date.setHours is lenient, so the limit can roll into the next day: at 23:40 it sets hour
        // 24, which gives 00:40 tomorrow. The maximum is fixed once, one hour after onCreate.
        maxDate.setHours(initialDate.getHours() + 1);
        dateDialog = new SlideDatePicker.Builder(getSupportFragmentManager())
                .setInitialDate(initialDate)
                .setMaxDate(maxDate)
                .setListener(listener)
                .build();
    }

    protected void show() {
        dateDialog.show();
    }

    protected void onDateCancel() {

    }

    protected void onDateSet(Date date, Date fullDate) {
    }

}
