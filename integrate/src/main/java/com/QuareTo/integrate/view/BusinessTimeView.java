/*
 * Lets the user pick an opening time and a closing time with two hour-and-minute pickers, and
 * writes each change straight into a shared BusinessTime object. init inflates the layout, fills
 * the pickers from the object's "H:MM" begin and end strings, then attaches the listeners. Each
 * picker change rewrites both the 24-hour value and a display text with a morning or afternoon
 * prefix. The OK and cancel buttons pass that same object, with a flag for which button was
 * pressed, to the TimeChangedListener given at construction.
 */
package com.QuareTo.integrate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.base.ProgressActivity;

import java.util.Calendar;
import java.util.Date;

public class BusinessTimeView extends LinearLayout implements View.OnClickListener, TimePicker.OnTimeChangedListener {

    /**
     * Receives the edited BusinessTime when a button is pressed; ok is true for OK and false for
     * cancel, and in both cases the object already holds every picker change.
     */
    public interface TimeChangedListener {
        void onTimeChanged(BusinessTime date, boolean ok);
    }

    private Context context;
    private Date mInitialDate;
    private Date mMaxDate;

    private Calendar mCalendar;
    private Calendar mEndCalendar;

    private HourMinutePicker beginDate;
    private HourMinutePicker endDate;
    private BusinessTime businessTime;
    private TimeChangedListener mCallback;

    /**
     * Used when the view is built in code: businessTime is edited in place and dialog is called
     * back on button presses; context must be a ProgressActivity for the error toast in initData.
     */
    public BusinessTimeView(Context context, BusinessTime businessTime, TimeChangedListener dialog) {
        super(context);
        this.businessTime = businessTime;
        this.mCallback = dialog;
        init(context);
    }

    /**
     * This constructor leaves businessTime null, so initData and onTimeChanged leave the time
     * values untouched.
     */
    public BusinessTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_hour_minute, this);
        beginDate = (HourMinutePicker) findViewById(R.id.beginTimePicker);
        endDate = (HourMinutePicker) findViewById(R.id.endTimePicker);
        // Blocking descendant focus keeps the pickers' child views from taking focus, so values
        // change by scrolling rather than through a focused text field.
        beginDate.setDescendantFocusability(HourMinutePicker.FOCUS_BLOCK_DESCENDANTS);
        endDate.setDescendantFocusability(HourMinutePicker.FOCUS_BLOCK_DESCENDANTS);
        // initData runs before initEvent, so the values it puts into the pickers are set while no
        // time listener is attached and do not rewrite businessTime.
        initData();
        initEvent();
    }

    private void initData() {
        if (businessTime == null) {
            return;
        }
        String startTime = businessTime.getBegin();
        String endTime = businessTime.getEnd();
        try{
            // Each string is split at its colons and read as hour then minute, so "9:05" gives 9
            // and 5; a null string, a missing colon or a non-number throws and lands in the catch.
            beginDate.setCurrentHour(Integer.parseInt(startTime.split(":")[0]));
            beginDate.setCurrentMinute(Integer.parseInt(startTime.split(":")[1]));
            endDate.setCurrentHour(Integer.parseInt(endTime.split(":")[0]));
            endDate.setCurrentMinute(Integer.parseInt(endTime.split(":")[1]));
        }catch (Exception e){
            e.printStackTrace();
            ((ProgressActivity)context).showToast("时间格式错误");
            // The object and the pickers both fall back to 8:00 through 23:30, so they stay in
            // step.
            businessTime.setBegin("8:00");
            businessTime.setEnd("23:30");
            beginDate.setCurrentHour(8);
            beginDate.setCurrentMinute(0);
            endDate.setCurrentHour(23);
            endDate.setCurrentMinute(30);
        }

    }

    private void initEvent() {
        findViewById(R.id.cancelButton).setOnClickListener(this);
        findViewById(R.id.okButton).setOnClickListener(this);
        beginDate.setOnTimeChangedListener(this);
        endDate.setOnTimeChangedListener(this);
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        if (businessTime == null) {
            return;
        }
        String temp = "";
        String minuteStr = minute + "";
        // Hours 0 through 12 get the morning label and 13 through 23 the afternoon label, and
        // hours above 12 are shown minus 12. For example, 14:05 gives display text 下午2:05 and
        // stored value 14:05, while 12:30 stays 上午12:30.
        if (hourOfDay < 13) {
            temp = "上午";
        } else {
            temp = "下午";
        }

        int hourStr = hourOfDay;
        if(hourOfDay >12){
            hourStr = hourOfDay - 12;
        }
        // Minutes below 10 are zero-padded, so 7 becomes "07"; the hour is never padded.
        if(minute < 10){
            minuteStr = "0" + minute;
        }

        // One listener serves both pickers, so the view id decides which half of businessTime is
        // written.
        if (view.getId() == R.id.beginTimePicker) {
            businessTime.setBeginTxt(temp + hourStr + ":" + minuteStr);
            businessTime.setBegin(hourOfDay+":"+minuteStr);
        } else if (view.getId() == R.id.endTimePicker) {
            businessTime.setEndTxt(temp + hourStr + ":" + minuteStr);
            businessTime.setEnd(hourOfDay+":"+minuteStr);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancelButton:
                onfinish(false);
                break;

            case R.id.okButton:
                onfinish(true);
                break;

            default:
                break;
        }
    }

    private void onfinish(boolean ok) {
        if (mCallback != null) {
            mCallback.onTimeChanged(businessTime, ok);
        }
    }
}
