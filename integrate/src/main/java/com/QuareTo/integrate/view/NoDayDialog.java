/*
 * A DialogFragment that wraps a NoDayDatePicker and reports the chosen date to a
 * SlideDateTimeListener. newInstance stores the listener in a static field and puts the initial
 * and max dates in the arguments. onCreate reads the dates back and seeds a Calendar. onCreateView
 * builds the picker from that Calendar and keeps the Calendar updated as the user changes the
 * date. onResume applies a month-field setting saved earlier by setMonthField. OK sends the
 * Calendar's time to the listener, while the cancel button and a dialog cancel both call
 * onDateTimeCancel.
 */
package com.QuareTo.integrate.view;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.widget.datepicker.NoDayDatePicker;
import com.QuareTo.integrate.widget.datepicker.SlideDateTimeListener;

import java.util.Calendar;
import java.util.Date;

/**
 * 时间选择，不需要选择日期
 */
public class NoDayDialog extends DialogFragment implements View.OnClickListener {
    public static final String TAG = NoDayDialog.class.getName();

    private Context mContext;
    private boolean hasDay;
    // Receive selected date
    private static SlideDateTimeListener mListener;
    // Move the date to show disable dates
    private Date mMaxDate;
    private Date mInitialDate;
    private Calendar mCalendar;
    /**
     * -1 means setMonthField was never called, so onResume leaves the picker as it is.
     */
    private int visible=-1;
    private NoDayDatePicker noDayPicker;
    public static NoDayDialog newInstance(SlideDateTimeListener listener,Date initialDate, Date maxDate) {

        mListener = listener;
        NoDayDialog dialog = new NoDayDialog();
        Bundle args = new Bundle();
        args.putSerializable("initialDate", initialDate);
        args.putSerializable("maxDate", maxDate);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is kept across configuration changes, which preserves the Calendar and the
        // saved month setting.
        setRetainInstance(true);
        unpackBundle();
        mCalendar = Calendar.getInstance();
        // initialDate must be non-null, because Calendar.setTime reads it immediately.
        mCalendar.setTime(mInitialDate);  // updates mCalendar
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Use the current context to get themed inflater (color of widgets is set right here)
        LayoutInflater localInflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light));
        // Remove the getTitle
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflate and get instances to important widgets
        View v = localInflater.inflate(R.layout.view_noday_picker, container);
        noDayPicker = (NoDayDatePicker) v.findViewById(R.id.noDayPicker);
        noDayPicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);

        // Init date fields
        noDayPicker.init(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker datePicker, int i, int i1, int i2) {

                // Only year, month and day change; hour, minute and second stay as they were in
                // the initial date, so the delivered Date keeps that time of day.
                mCalendar.set(i,i1,i2);

            }
        });

        // Set max date if is present
        if(mMaxDate!=null) {
            noDayPicker.setMaxDate(mMaxDate.getTime());
        }

        // Assign button listeners

        v.findViewById(R.id.cancelButton).setOnClickListener(this);
        v.findViewById(R.id.okButton).setOnClickListener(this);

        return v;
    }

    private void unpackBundle() {

        Bundle b = getArguments();
        mInitialDate = (Date) b.getSerializable("initialDate");
        mMaxDate = (Date) b.getSerializable("maxDate");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.w("yang",(noDayPicker==null)+"     onResume");
        // The saved value is applied here rather than in setMonthField because the picker exists
        // only after onCreateView has run.
        if(visible!=-1){
            noDayPicker.setMonthField(visible);
        }

    }

    public void setMonthField(int m){

        visible=m;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancelButton:
                if (mListener != null) {
                    mListener.onDateTimeCancel();
                } else {
                    // With no listener, the cancel path throws instead of closing the dialog.
                    throw new NullPointerException("Listener no longer exists for mCancelButton");
                }
                dismiss();
                break;
            case R.id.okButton:
                if (mListener != null) {
                    mListener.onDateTimeSet(new Date(mCalendar.getTimeInMillis()));
                } else {
                    throw new NullPointerException("Listener no longer exists for mOkButton");
                }
                dismiss();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Clearing the dismiss message of a retained dialog stops the dismissal of the old dialog
        // during a configuration change from also closing the fragment.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mListener != null) {
            mListener.onDateTimeCancel();
        } else {
            throw new NullPointerException("Listener no longer exists in onCancel()");
        }
    }
}
