package com.QuareTo.integrate.widget.datepicker;

import android.support.v4.app.FragmentManager;

import java.util.Date;

/**
 * Shows a SlideDateDialogFragment (begin and end date pages) and hands the chosen dates to the
 * listener. Built with SlideDatePicker.Builder.
 */
public class SlideDatePicker {

    /**
     * Copied from the Builder. Any field not set on the Builder stays null.
     */
    private FragmentManager mFragmentManager;
    private ChooseDateTimeListener mListener;
    private Date mInitialDate;
    private Date mMaxDate;

    private SlideDatePicker(Builder builder) {
        mFragmentManager = builder.fragmentManager;
        mListener = builder.listener;
        mInitialDate = builder.initialDate;
        mMaxDate = builder.maxDate;
    }

    /**
     * Both pages start at the initial date; without a max date any date can be chosen.
     */
    public void show() {
        // Theme 0 gets the light Holo dialog. initialDate must have been set, because the dialog
        // passes it to Calendar.setTime.
        SlideDateDialogFragment.newInstance(mListener, mInitialDate, mMaxDate, 0, 0)
                .show(mFragmentManager, SlideDateDialogFragment.TAG_SLIDE_DATE_TIME_DIALOG_FRAGMENT);
    }

    public static class Builder {

        private FragmentManager fragmentManager;
        private ChooseDateTimeListener listener;
        private Date initialDate;
        private Date maxDate;

        public Builder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public Builder setListener(ChooseDateTimeListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setInitialDate(Date initialDate) {
            this.initialDate = initialDate;
            return this;
        }

        public Builder setMaxDate(Date maxDate) {
            this.maxDate = maxDate;
            return this;
        }

        /**
         * Nothing is checked here, so a missing initial date only fails once the dialog is
         * created.
         */
        public SlideDatePicker build() {
            return new SlideDatePicker(this);
        }
    }
}
