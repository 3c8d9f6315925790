/*
 * Builds a themed time picker page from its arguments, keeps the current hour and minute in fields
 * that start from the arguments in onCreate and follow each change, forwards each change to the
 * parent fragment, and exposes the fields through getmHour and getmMinute.
 */
package com.QuareTo.integrate.widget.datepicker;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TimePicker;

import com.QuareTo.integrate.R;

/**
 * One time page of SlideTimeDialogFragment: a time picker that keeps the chosen hour and minute
 * and reports each change to its parent fragment, which implements TimeChangedListener.
 */
public class TimeFragment extends Fragment {

    public interface TimeChangedListener {
        void onTimeChanged(int hourOfDay, int minute);
    }

    /**
     * Hour of day 0-23 whatever the 12/24-hour display; 0 until onCreate has run.
     */
    private int mHour;
    private int mMinute;

    /**
     * When clientSpecified24h is false the device's own 12/24-hour setting is used, else is24h.
     */
    public static TimeFragment newInstance(int theme, int hour, int minute, boolean clientSpecified24h, boolean is24h) {
        TimeFragment fragment = new TimeFragment();
        Bundle args = new Bundle();
        args.putInt("theme", theme);
        args.putInt("hour", hour);
        args.putInt("minute", minute);
        args.putBoolean("clientSpecified24h", clientSpecified24h);
        args.putBoolean("is24h", is24h);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here, before any view exists, so the getters answer even when onCreateView has not
        // run.
        mHour = getArguments().getInt("hour");
        mMinute = getArguments().getInt("minute");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Theme 1 is dark, as in SlideTimeDialogFragment
        int theme = args.getInt("theme") == 1 ? android.R.style.Theme_Holo : android.R.style.Theme_Holo_Light;
        LayoutInflater localInflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), theme));
        View view = localInflater.inflate(R.layout.fragment_time, container, false);

        TimePicker timePicker = (TimePicker) view.findViewById(R.id.timePicker);
        // Keeps the spinners' text fields from taking focus and opening the soft keyboard.
        timePicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
        timePicker.setIs24HourView(args.getBoolean("clientSpecified24h")
                ? args.getBoolean("is24h") : DateFormat.is24HourFormat(getActivity()));
        // Set before the listener is attached, so these initial values are not reported to the
        // parent.
        timePicker.setCurrentHour(mHour);
        timePicker.setCurrentMinute(mMinute);
        // The parent fragment must implement TimeChangedListener, or the first change throws a
        // ClassCastException.
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                // Stored before notifying, so the parent can already read the new values through
                // the getters.
                mHour = hourOfDay;
                mMinute = minute;
                ((TimeChangedListener) getParentFragment()).onTimeChanged(hourOfDay, minute);
            }
        });
        return view;
    }

    public int getmHour() {
        return mHour;
    }

    public int getmMinute() {
        return mMinute;
    }
}
