/*
 * Builds a themed date picker page from its arguments and forwards every date change straight to
 * the parent fragment; it keeps no copy of the chosen date itself.
 */
package com.QuareTo.integrate.widget.datepicker;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.interfaces.DateChangedListener;

import java.util.Date;

/**
 * One date page of SlideDateDialogFragment: a date picker that reports each change to its parent
 * fragment, which implements DateChangedListener.
 */
public class DateFragment extends Fragment {

    private CustomDatePicker mDatePicker;

    /**
     * Month is zero-based, as in Calendar. The max date is applied only when needMax is true.
     */
    public static DateFragment newInstance(int theme, int year, int month, int day, Date minDate, Date maxDate, boolean needMax) {
        // Every value travels in the arguments so the fragment can be re-created from them; null
        // min or max dates are stored as null and skipped in onCreateView.
        DateFragment fragment = new DateFragment();
        Bundle args = new Bundle();
        args.putInt("theme", theme);
        args.putInt("year", year);
        args.putInt("month", month);
        args.putInt("day", day);
        args.putSerializable("minDate", minDate);
        args.putSerializable("maxDate", maxDate);
        args.putBoolean("needMax", needMax);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Theme 1 is dark, as in SlideDateDialogFragment
        int theme = args.getInt("theme") == 1 ? android.R.style.Theme_Holo : android.R.style.Theme_Holo_Light;
        // Only this page's views get the Holo theme; the host's own theme is left alone.
        LayoutInflater localInflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), theme));
        View view = localInflater.inflate(R.layout.fragment_date, container, false);

        mDatePicker = (CustomDatePicker) view.findViewById(R.id.datePicker);
        // Keeps the spinners' text fields from taking focus, so tapping them does not bring up the
        // soft keyboard.
        mDatePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        // The parent fragment must implement DateChangedListener, or the first date change throws
        // a ClassCastException.
        mDatePicker.init(args.getInt("year"), args.getInt("month"), args.getInt("day"), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                ((DateChangedListener) getParentFragment()).onDateChanged(year, monthOfYear, dayOfMonth);
            }
        });

        Date minDate = (Date) args.getSerializable("minDate");
        Date maxDate = (Date) args.getSerializable("maxDate");
        if (minDate != null) {
            mDatePicker.setMinDate(minDate.getTime());
        }
        // A max date is set only when one is given and needMax is true; otherwise later dates stay
        // open.
        if (maxDate != null && args.getBoolean("needMax")) {
            mDatePicker.setMaxDate(maxDate.getTime());
        }
        return view;
    }
}
