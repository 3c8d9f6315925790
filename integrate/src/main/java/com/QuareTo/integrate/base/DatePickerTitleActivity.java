/*
 * Toolbar-titled activity base that builds a SlideDatePicker starting at the current time, with no
 * maximum date, and routes its set and cancel callbacks to onDateSet and onDateCancel for
 * subclasses. The picker exists only after onCreate, so show must not be called before then.
 */
package com.QuareTo.integrate.base;

import android.os.Bundle;

import com.QuareTo.integrate.widget.datepicker.ChooseDateTimeListener;
import com.QuareTo.integrate.widget.datepicker.SlideDatePicker;

import java.util.Date;

public class DatePickerTitleActivity extends TitleActivity {

    /**
     * Public, and null until initDateDialog runs in onCreate.
     */
    public SlideDatePicker dateDialog;
    private ChooseDateTimeListener listener = new ChooseDateTimeListener() {
        @Override
        public void onDateTimeSet(Date date, Date fullDate) {
            DatePickerTitleActivity.this.onDateSet(date, fullDate);
        }

        @Override
        public void onDateTimeCancel() {
            DatePickerTitleActivity.this.onDateCancel();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDateDialog();
    }

    private void initDateDialog() {
        dateDialog = new SlideDatePicker.Builder(getSupportFragmentManager())
                .setInitialDate(new Date())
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
