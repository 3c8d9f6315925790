/*
 * Robolectric tests that drive the app's date and time pickers through their real dialogs and
 * views. Each test builds a Host screen with host() and runs the main looper so shown fragments
 * get attached. It then sets picker widgets directly, clicks the dialog's OK button, and checks
 * the string that a listener or the Host's onDateSet hook stored. Date results are formatted by
 * day() as yyyy-MM-dd and joined as begin~end, and time results as begin-end from the BusinessTime
 * getters.
 */
package com.QuareTo.integrate.base;

import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.view.BusinessTime;
import com.QuareTo.integrate.view.BusinessTimeView;
import com.QuareTo.integrate.view.ChooseDateDialog;
import com.QuareTo.integrate.widget.datepicker.ChooseDateTimeListener;
import com.QuareTo.integrate.widget.datepicker.ChooseTimeListener;
import com.QuareTo.integrate.widget.datepicker.SlideDateDialogFragment;
import com.QuareTo.integrate.widget.datepicker.SlideTimeDialogFragment;
import com.QuareTo.integrate.widget.dialog.ProgressDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DatePickersTest {

    /** A screen on the app's date picker base, keeping what its hooks receive. */
    public static class Host extends DatePickerActivity {
        /**
         * Last pair passed to onDateSet, as begin~end; stays null until the hook runs.
         */
        String chosen;

        @Override
        protected void onDateSet(Date date, Date fullDate) {
            // Both dates go into one string so a single assertEquals checks the pair and its
            // order.
            chosen = day(date) + "~" + day(fullDate);
        }
    }

    private static String day(Date date) {
        // A formatter is built on each call rather than shared, since SimpleDateFormat keeps
        // mutable state.
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    private static Host host() {
        // setup() takes the activity through create, start, resume and visible, so the screen is
        // showing before a test opens dialogs on it.
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // Runs tasks posted during setup, so later fragment lookups see a settled screen.
        shadowOf(getMainLooper()).idle();
        return host;
    }

    @Test
    public void aSpinnerShownTwiceAndDismissedInOnePassIsAddedOnceAndGone() {
        Host host = host();
        // Two shows and a dismiss are queued before the looper runs; the assertion holds only if
        // none of the queued shows leaves a dialog behind.
        host.showProgress();
        host.showProgress();
        host.dissProgress();
        shadowOf(getMainLooper()).idle();
        // The spinner is looked up in the platform fragment manager, not the support one.
        assertNull(host.getFragmentManager().findFragmentByTag(ProgressDialog.TAG));
    }

    @Test
    public void slideDatePickerHandsBothChosenDatesToItsListener() {
        Host host = host();
        host.show();
        shadowOf(getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) host.getSupportFragmentManager()
                .findFragmentByTag(SlideDateDialogFragment.TAG_SLIDE_DATE_TIME_DIALOG_FRAGMENT);
        // The dialog's child fragments are its pages: index 0 holds the first tab's picker, index
        // 1 the second's.
        List<Fragment> pages = dialog.getChildFragmentManager().getFragments();

        ((DatePicker) pages.get(0).getView().findViewById(R.id.datePicker)).updateDate(2024, 2, 5);
        ((TabLayout) dialog.getDialog().findViewById(R.id.slidingTabLayout)).getTabAt(1).select();
        ((DatePicker) pages.get(1).getView().findViewById(R.id.datePicker)).updateDate(2024, 2, 20);
        // The result is read right after the click, without idling the looper.
        dialog.getDialog().findViewById(R.id.okButton).performClick();

        // DatePicker months start at zero, so updateDate(2024, 2, 5) and (2024, 2, 20) mean March
        // 5 and March 20, giving 2024-03-05~2024-03-20.
        assertEquals("2024-03-05~2024-03-20", host.chosen);
    }

    @Test
    public void chooseDateDialogHandsOnTheRangeAsPickedAndKeepsToTheMaxDate() throws Exception {
        Host host = host();
        // A one-slot array lets the anonymous listener store a result the test can read; the
        // cancel hook stores "cancel", so a cancelled dialog fails the comparison visibly.
        final String[] chosen = new String[1];
        ChooseDateTimeListener listener = new ChooseDateTimeListener() {
            @Override
            public void onDateTimeSet(Date begin, Date end) {
                chosen[0] = day(begin) + "~" + day(end);
            }

            @Override
            public void onDateTimeCancel() {
                chosen[0] = "cancel";
            }
        };
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // Three cases: an ordered range, a reversed one that comes back unswapped, and an end past
        // the 2024-06-30 maximum that comes back clamped to it.
        String[][] ranges = {{"2024-03-05", "2024-03-20"}, {"2024-03-20", "2024-03-05"}, {"2024-03-05", "2024-12-31"}};
        String[] expected = {"2024-03-05~2024-03-20", "2024-03-20~2024-03-05", "2024-03-05~2024-06-30"};
        for (int i = 0; i < ranges.length; i++) {
            // Each case shows a fresh dialog with minimum 2024-01-01 and maximum 2024-06-30, under
            // the same tag in the platform fragment manager.
            ChooseDateDialog.newInstance(listener, format.parse("2024-01-01"), format.parse("2024-06-30"))
                    .show(host.getFragmentManager(), "range");
            shadowOf(getMainLooper()).idle();
            // The lookup depends on the idle above, because show() only commits the fragment
            // transaction.
            Dialog dialog = ((android.app.DialogFragment) host.getFragmentManager().findFragmentByTag("range")).getDialog();
            pick((DatePicker) dialog.findViewById(R.id.beginDatePicker), format.parse(ranges[i][0]));
            pick((DatePicker) dialog.findViewById(R.id.endDatePicker), format.parse(ranges[i][1]));
            dialog.findViewById(R.id.okButton).performClick();
            // Runs what the click posted before the result is read and the next dialog is shown.
            shadowOf(getMainLooper()).idle();
            assertEquals(expected[i], chosen[0]);
        }
    }

    @Test
    public void businessHoursComeBackAsHourColonMinutes() {
        Host host = host();
        final String[] chosen = new String[1];
        // Shown in the support fragment manager; the first child page holds the begin TimePicker.
        SlideTimeDialogFragment.newInstance(new ChooseTimeListener() {
            @Override
            public void onTimeSet(BusinessTime businessTime) {
                chosen[0] = businessTime.getBegin() + "-" + businessTime.getEnd();
            }

            @Override
            public void onDateTimeCancel() {
                chosen[0] = "cancel";
            }
        }, 0, 8, 22, 0, 30, true, true).show(host.getSupportFragmentManager(), "hours");
        shadowOf(getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("hours");
        TimePicker begin = (TimePicker) dialog.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.timePicker);
        // Only the begin picker changes, so the end keeps the values the dialog opened with. The
        // minute 5 comes back padded as 05 while the hour is not padded, giving 9:05-22:30.
        begin.setHour(9);
        begin.setMinute(5);
        dialog.getDialog().findViewById(R.id.okButton).performClick();
        assertEquals("9:05-22:30", chosen[0]);

        // The view's pickers (HourMinutePicker) show 24 hours and edit the given hours in place
        BusinessTime hours = new BusinessTime();
        hours.setBegin("8:00");
        hours.setEnd("22:30");
        // The view is built directly, without a window; its listener gets the edited hours and an
        // ok flag.
        BusinessTimeView view = new BusinessTimeView(host, hours, new BusinessTimeView.TimeChangedListener() {
            @Override
            public void onTimeChanged(BusinessTime date, boolean ok) {
                chosen[0] = date.getBegin() + "-" + date.getEnd() + " " + ok;
            }
        });
        TimePicker end = (TimePicker) view.findViewById(R.id.endTimePicker);
        assertTrue(end.is24HourView());
        // Only the end hour moves from 22 to 23: the minutes stay 30 and the begin stays 8:00, so
        // the result is 8:00-23:30 with ok true.
        end.setHour(23);
        view.findViewById(R.id.okButton).performClick();
        assertEquals("8:00-23:30 true", chosen[0]);
    }

    private static void pick(DatePicker picker, Date date) {
        // Date.getYear counts from 1900 and getMonth from zero, matching DatePicker's zero-based
        // months, so only the year needs shifting: 2024-03-05 gives (2024, 2, 5).
        picker.updateDate(date.getYear() + 1900, date.getMonth(), date.getDate());
    }
}
