/*
 * Shows a dialog with two NoDayDatePicker pickers for a start and an end value, and reports the
 * pair, or a cancel, to a ChooseDateTimeListener. newInstance keeps the listener in a static field
 * and puts the initial and maximum dates into the arguments. onCreate copies the initial date into
 * two calendars. onCreateView seeds each picker from its calendar and makes each picker write its
 * year, month and day back into that calendar. OK hands both calendars to the listener as dates;
 * the cancel button and a dialog cancel both end in onDateTimeCancel.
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
import com.QuareTo.integrate.widget.datepicker.NoDayDatePicker;

import java.util.Calendar;
import java.util.Date;

public class ChooseTimeDialog extends DialogFragment implements View.OnClickListener{

    private Date mInitialDate;
    private Date mMaxDate;

    private Calendar mCalendar;
    private Context mContext;
    private Calendar mEndCalendar;
    /**
     * Static, so it is shared by all instances and holds whichever callback the most recent
     * newInstance call passed in.
     */
    private static ChooseDateTimeListener mListener;
    private NoDayDatePicker beginDatePicker;
    private NoDayDatePicker endDatePicker;
    private boolean hasDay;

    /**
     * initialDate must be non-null because onCreate hands it to Calendar.setTime; a null maxDate
     * leaves the pickers without an upper bound. Keeping both dates in the arguments bundle makes
     * them available again after the fragment is recreated.
     */
    public static ChooseTimeDialog newInstance(ChooseDateTimeListener callback, Date initialDate, Date maxDate) {
        ChooseTimeDialog ret = new ChooseTimeDialog();
        mListener = callback;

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
        // Retaining the instance keeps the two calendars, and the values picked so far, across
        // configuration changes.
        setRetainInstance(true);
        unpackBundle();
        mCalendar = Calendar.getInstance();
        mEndCalendar = Calendar.getInstance();
        // Start and end begin equal. Picker changes touch only year, month and day, so both
        // results keep initialDate's time of day.
        mCalendar.setTime(mInitialDate);
        mEndCalendar.setTime(mInitialDate);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is always inflated with the Holo Light theme, independent of the activity's
        // theme.
        LayoutInflater overridableInflater = inflater.cloneInContext(
                new ContextThemeWrapper(getActivity(),
                        android.R.style.Theme_Holo_Light));

        // The title feature has to be removed before the dialog receives its content view, which
        // DialogFragment sets only after onCreateView.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = overridableInflater.inflate(R.layout.view_choosetime, container);

        beginDatePicker = (NoDayDatePicker) view.findViewById(R.id.beginDatePicker);
        endDatePicker = (NoDayDatePicker) view.findViewById(R.id.endDatePicker);
        beginDatePicker.setDescendantFocusability(NoDayDatePicker.FOCUS_BLOCK_DESCENDANTS);
        endDatePicker.setDescendantFocusability(NoDayDatePicker.FOCUS_BLOCK_DESCENDANTS);

        beginDatePicker.init(mCalendar.get(Calendar.YEAR),
                mCalendar.get(Calendar.MONTH),
                mCalendar.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker datePicker, int year, int month, int day) {
                        // The zero-based month from the picker matches Calendar's own numbering,
                        // so no conversion is needed.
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

        // Both pickers share the one upper bound when it is given.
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
        // Either button throws when the static listener is null; otherwise the listener runs first
        // and the dialog is dismissed after it returns.
        switch (v.getId()) {
            case R.id.cancelButton:
                if (mListener == null) {
                    throw new NullPointerException("Listener no longer exists for mCancelButton");
                }
                mListener.onDateTimeCancel();
                dismiss();
                break;

            case R.id.okButton:
                if (mListener == null) {
                    throw new NullPointerException("Listener no longer exists for mOkButton");
                }
                // Fresh Date objects are made from the calendars' millisecond values, so later
                // calendar changes do not reach what the listener holds.
                mListener.onDateTimeSet(new Date(mCalendar.getTimeInMillis()), new Date(mEndCalendar.getTimeInMillis()));
                dismiss();
                break;

            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // A retained fragment's dialog has its dismiss message cleared here, so tearing down the
        // view during a rotation does not dismiss the fragment.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Runs when the dialog is cancelled, for example by the back key, and reports it the same
        // way as the cancel button.
        super.onCancel(dialog);
        if (mListener == null) {
            throw new NullPointerException("Listener no longer exists in onCancel()");
        }
        mListener.onDateTimeCancel();
    }
}
