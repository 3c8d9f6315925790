/*
 * Shows a dialog with two date pickers for a start date and an end date, and reports the pair, or
 * a cancel, to a ChooseDateTimeListener. newInstance stores the listener in a static field and
 * puts the initial and maximum dates into the arguments. onCreate turns the initial date into two
 * calendars. onCreateView seeds both pickers from those calendars and wires each picker to update
 * its own calendar. OK sends both calendars as dates, while the cancel button and a dialog cancel
 * both end in onDateTimeCancel.
 */
package com.QuareTo.integrate.view;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.widget.datepicker.ChooseDateTimeListener;
import com.QuareTo.integrate.widget.datepicker.CustomDatePicker;

import java.util.Calendar;
import java.util.Date;

public class ChooseDateDialog extends DialogFragment implements View.OnClickListener {

    private Date mInitialDate;
    private Date mMaxDate;

    private Calendar mCalendar;
    private Calendar mEndCalendar;
    /**
     * Static, so every instance shares it and it holds the callback from the latest newInstance
     * call, outliving the fragment object itself.
     */
    private static ChooseDateTimeListener mListeners;
    private CustomDatePicker beginDatePicker;
    private CustomDatePicker endDatePicker;
    private Context mContext;

    /**
     * initialDate must not be null, since onCreate passes it to Calendar.setTime; maxDate may be
     * null to leave the pickers unbounded. The dates go into the arguments bundle so they are
     * available again when the fragment is recreated.
     */
    public static ChooseDateDialog newInstance(ChooseDateTimeListener callback, Date initialDate, Date maxDate) {
        ChooseDateDialog ret = new ChooseDateDialog();
        mListeners = callback;
        Bundle args = new Bundle();
        args.putSerializable("initialDate", initialDate);
        args.putSerializable("maxDate", maxDate);
        ret.setArguments(args);


        return ret;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is kept across configuration changes, so the calendars and their picked
        // dates survive a rotation.
        setRetainInstance(true);
        unpackBundle();
        mCalendar = Calendar.getInstance();
        mEndCalendar = Calendar.getInstance();
        // Both calendars start at the same initial date and time. Only year, month and day are
        // changed later, so the time of day of initialDate carries into both results.
        mCalendar.setTime(mInitialDate);
        mEndCalendar.setTime(mInitialDate);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with the Holo Light theme, whatever the host activity's theme is.
        LayoutInflater overridableInflater = inflater.cloneInContext(
                new ContextThemeWrapper(getActivity(),
                        android.R.style.Theme_Holo_Light));

        // This must happen before the dialog gets its content, which DialogFragment sets after
        // onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = overridableInflater.inflate(R.layout.view_choosedate, container, false);

        beginDatePicker = (CustomDatePicker) view.findViewById(R.id.beginDatePicker);
        endDatePicker = (CustomDatePicker) view.findViewById(R.id.endDatePicker);
        beginDatePicker.setDescendantFocusability(CustomDatePicker.FOCUS_BLOCK_DESCENDANTS);
        endDatePicker.setDescendantFocusability(CustomDatePicker.FOCUS_BLOCK_DESCENDANTS);
        //初始化时间选择器
        beginDatePicker.init(mCalendar.get(Calendar.YEAR),
                mCalendar.get(Calendar.MONTH),
                mCalendar.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker datePicker, int year, int month, int day) {
                        // The month arrives zero-based, as Calendar expects, so it is stored
                        // unchanged; the time of day is left as it was.
                        mCalendar.set(year, month, day);
                    }
                });

        endDatePicker.init(mEndCalendar.get(Calendar.YEAR),
                mEndCalendar.get(Calendar.MONTH),
                mEndCalendar.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker datePicker, int year, int month, int day) {
                        mEndCalendar.set(year, month, day);
                    }
                });
        // The same upper bound applies to both pickers.
        if (mMaxDate != null) {
            beginDatePicker.setMaxDate(mMaxDate.getTime());
            endDatePicker.setMaxDate(mMaxDate.getTime());
        }

        view.findViewById(R.id.cancelButton).setOnClickListener(this);
        view.findViewById(R.id.okButton).setOnClickListener(this);
        return view;
    }

    private void unpackBundle() {
        Bundle args = getArguments();
        mInitialDate = (Date) args.getSerializable("initialDate");
        mMaxDate = (Date) args.getSerializable("maxDate");
    }

    @Override
    public void onClick(View v) {
        // Cancel and OK both throw if no listener is set, and each dismisses only after the
        // listener returns.
        switch (v.getId()) {
            case R.id.cancelButton:
                if (mListeners == null) {
                    throw new NullPointerException("Listener no longer exists for mCancelButton");
                }
                mListeners.onDateTimeCancel();
                dismiss();
                break;

            case R.id.okButton:
                if (mListeners == null) {
                    throw new NullPointerException("Listener no longer exists for mOkButton");
                }
                // New Date objects are built from the calendars' millisecond values, so the
                // listener gets separate objects rather than the mutable calendars.
                mListeners.onDateTimeSet(new Date(mCalendar.getTimeInMillis()), new Date(mEndCalendar.getTimeInMillis()));
                dismiss();

                break;

            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // For a retained fragment the dialog's dismiss message is cleared before the view is torn
        // down, so destroying the view on rotation does not dismiss the fragment.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Runs when the dialog is cancelled, for example by the back key, and reports it the same
        // way as the cancel button, throwing if no listener is set.
        super.onCancel(dialog);
        if (mListeners == null) {
            throw new NullPointerException("Listener no longer exists in onCancel()");
        }
        mListeners.onDateTimeCancel();
    }
}
