/*
 * Shows a dialog with two date pages, a start date and an end date, and hands both back as Dates
 * to a listener that is kept in a static field. newInstance packs its arguments into a Bundle.
 * onCreate unpacks them into two Calendars and builds the two DateFragment pages before any view
 * exists. onCreateView then wires those pages into a ViewPager with tabs. As the user picks days,
 * DateFragment calls onDateChanged, which updates whichever Calendar matches the selected tab. OK
 * reads both Calendars; Cancel, back or an outside touch report a cancel instead.
 */
package com.QuareTo.integrate.widget.datepicker;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.adapter.ViewPagerAdapter;
import com.QuareTo.integrate.config.Config;
import com.QuareTo.integrate.interfaces.DateChangedListener;
import com.QuareTo.integrate.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 日程时间选择(开始的截止日期)
 */
public class SlideDateDialogFragment extends DialogFragment implements DateChangedListener {

    public static final String TAG_SLIDE_DATE_TIME_DIALOG_FRAGMENT = "tagSlideDateTimeDialogFragment";
    /**
     * Shared by every instance and replaced by each newInstance call, so only the most recently
     * created dialog's listener is kept. Static fields do not survive a process restart: a dialog
     * restored without it is closed in onCreate.
     */
    private static ChooseDateTimeListener mListener;

    /**
     * Read from the Bundle only to seed both Calendars, so a later change here does not move the
     * pages.
     */
    private Date mInitialDate;
    /**
     * Handed unchanged to both DateFragment pages; this class never compares a picked date against
     * it.
     */
    private Date mMaxDate; //最大日期

    private int mIndicatorColor;

    private int mTheme;

    private View mButtonHorizontalDivider;
    private View mButtonVerticalDivider;
    private Button mOkButton;
    private Button mCancelButton;

    private TabLayout mSlidingTabLayout;
    private ViewPager mViewPager;

    /**
     * Start date chosen so far, written by onDateChanged while tab 0 is selected and read by the
     * OK button.
     */
    private Calendar mCalendar;
    private Calendar mEndCalendar; //结束时间

    private ViewPagerAdapter mViewPagerAdapter;

    private Context mContext;

    private DateFragment fragment;
    private DateFragment fragment2;
    /**
     * Index of the selected tab, 0 for start and 1 for end; it stays 0 until the user selects a
     * tab, so early changes go to the start date.
     */
    private int pos = 0;
    private List<Fragment> fragments;
    /**
     * Only overwritten by unpackBundle, where a missing key also yields true.
     */
    private boolean needMax = true;

    private int mDateFlags = DateUtils.FORMAT_SHOW_DATE
		            | DateUtils.FORMAT_SHOW_WEEKDAY
		    		| DateUtils.FORMAT_ABBREV_MONTH;
    private SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");

    /**
     * Leaves needMax out of the Bundle, so unpackBundle's getBoolean default makes it true.
     * Calling this replaces the static listener even for a dialog already on screen.
     */
    public static SlideDateDialogFragment newInstance(ChooseDateTimeListener listener, Date initialDate, Date maxDate, int theme, int indicatorColor) {
        mListener = listener;
        SlideDateDialogFragment fragment = new SlideDateDialogFragment();

        Bundle args = new Bundle();
        args.putSerializable("initialDate", initialDate);
        args.putSerializable("maxDate", maxDate);
        args.putInt("theme", theme);
        args.putInt("indicatorColor", indicatorColor);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Same as the shorter overload but stores needMax explicitly, letting callers switch off the
     * limit passed to the pages.
     */
    public static SlideDateDialogFragment newInstance(ChooseDateTimeListener listener, Date initialDate,
                                                      Date maxDate, int theme, int indicatorColor, boolean needMax) {
        mListener = listener;
        SlideDateDialogFragment fragment = new SlideDateDialogFragment();

        Bundle args = new Bundle();
        args.putSerializable("initialDate", initialDate);
        args.putSerializable("maxDate", maxDate);
        args.putInt("theme", theme);
        args.putInt("indicatorColor", indicatorColor);
        args.putBoolean("needMax", needMax);
        fragment.setArguments(args);

        return fragment;
    }

    public SlideDateDialogFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored after a process restart, nothing could take the chosen dates.
        if (mListener == null)
            dismissAllowingStateLoss();
        // Keeping the instance across configuration changes preserves both Calendars, pos and the
        // page fragments instead of re-reading the original arguments.
        this.setRetainInstance(true);


        //Get arguments and put them to fields
        unpackBundle();

        // Only theme 1 selects the dark Holo dialog; 2 and every other value fall through to the
        // light one.
        switch (mTheme) {
            case 1:
                setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Dialog_NoActionBar);
                break;
            case 2:
                setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
                break;
            default:
                setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setupViews must run before the next three calls, because they use the fields it fills.
        View view = inflater.inflate(R.layout.slide_date_picker, container);
        setupViews(view);
        customizeViews();
        initViewPager();
        initButtons();
        return view;
    }

    @Override
    public void onDestroyView() {
        // With a retained instance, clearing the dismiss message stops the dialog's teardown
        // during a configuration change from dismissing the fragment.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    private void unpackBundle() {
        Bundle args = getArguments();

        // initialDate must not be null, because Calendar.setTime below reads it.
        mInitialDate = (Date) args.getSerializable("initialDate");  //初始日期
        mMaxDate = (Date)args.getSerializable("maxDate");           //设置最大日期
        mTheme = args.getInt("theme");                               //设置样式
        mIndicatorColor = args.getInt("indicatorColor");
        needMax = args.getBoolean("needMax", true);
        mCalendar = Calendar.getInstance();
        mCalendar.setTime(mInitialDate);

        mEndCalendar = Calendar.getInstance();   //默认结束时间同初始日期
        mEndCalendar.setTime(mInitialDate);

        fragments =new ArrayList<>();
        // Calendar.MONTH is zero-based (0 = January), and the same convention is passed through to
        // DateFragment, which reports to this, its parent fragment; onDateChanged routes by pos.
        fragment = DateFragment.newInstance(mTheme, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH), null, mMaxDate, needMax);
        // List order fixes the page index: index 0 is the start date and index 1 is the end date,
        // matching the pos values that onDateChanged checks.
        fragments.add(fragment);
        fragment2 = DateFragment.newInstance(mTheme, mEndCalendar.get(Calendar.YEAR), mEndCalendar.get(Calendar.MONTH), mEndCalendar.get(Calendar.DAY_OF_MONTH), null, mMaxDate, needMax);
        fragments.add(fragment2);
    }

    private void setupViews(View view) {
        mViewPager = (ViewPager) view.findViewById(R.id.viewPager);
        mSlidingTabLayout = (TabLayout) view.findViewById(R.id.slidingTabLayout);
        mButtonHorizontalDivider = view.findViewById(R.id.buttonHorizontalDivider);
        mButtonVerticalDivider = view.findViewById(R.id.buttonVerticalDivider);
        mOkButton = (Button) view.findViewById(R.id.okButton);
        mCancelButton = (Button) view.findViewById(R.id.cancelButton);
    }

    private void customizeViews() {

        //dark theme
        int mDarkHoloGrayColor = 0;
        // Theme 1 gets the dark gray. Theme 2 and other values get the light gray, so the default
        // branch below paints the same color as case 2.
        if(mTheme == 1) {
            mDarkHoloGrayColor = getResources().getColor(R.color.gray_holo_dark);
        } else {
            mDarkHoloGrayColor = getResources().getColor(R.color.gray_holo_light);
        }

        //Customize buttons
        switch (mTheme) {
            case 1:
            case 2:
                mButtonHorizontalDivider.setBackgroundColor(mDarkHoloGrayColor);
                mButtonVerticalDivider.setBackgroundColor(mDarkHoloGrayColor);
                break;
            default:
                mButtonHorizontalDivider.setBackgroundColor(getResources().getColor(R.color.gray_holo_light));
                mButtonVerticalDivider.setBackgroundColor(getResources().getColor(R.color.gray_holo_light));
                break;
        }

    }

    private void initViewPager() {
        // Page titles are paired with the fragments by index, so Config.DATE_TITLES needs an entry
        // for each of the two pages.
        mViewPagerAdapter =new ViewPagerAdapter(fragments, Arrays.asList(Config.DATE_TITLES), getChildFragmentManager());
        mViewPager.setAdapter(mViewPagerAdapter);
        mSlidingTabLayout.setupWithViewPager(mViewPager);
        mSlidingTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Remembered so that later onDateChanged calls from the pages are routed to the
                // matching Calendar.
                pos = tab.getPosition();
                mViewPager.setCurrentItem(pos);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initButtons() {
        mOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
					// Each Date is built from the Calendar's milliseconds, so the listener gets
					// values that later Calendar changes do not alter.
					mListener.onDateTimeSet(new Date(mCalendar.getTimeInMillis()), new Date(mEndCalendar.getTimeInMillis()));
                } else {
                    //Throw a null pointer since the listener does not exist
                    throw new NullPointerException("Listener no longer exists for mOkButton");
                }

                // dismiss() does not trigger onCancel, so the listener hears either onDateTimeSet
                // or onDateTimeCancel from this button, never both.
                dismiss();
            }
        });

        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onDateTimeCancel();
                } else {
                    //Throw a null pointer since the listener does not exist
                    throw new NullPointerException("Listener no longer exists for mCancelButton");
                }
                dismiss();
            }
        });
    }

    @Override
    public void onDateChanged(int mYear, int mMonth, int mDay) {
        // Any pos other than 0 or 1 leaves both Calendars unchanged.
        if (pos == 0) {
            // set(year, month, day) leaves the time of day alone. For example, an initial date at
            // 09:30 still reads 09:30 on the newly chosen day, so both returned Dates carry the
            // initial time.
            mCalendar.set(mYear, mMonth, mDay);
        } else if (pos == 1) {
            mEndCalendar.set(mYear, mMonth, mDay);
        }
    }

    /**
     * Notify the listener when the dialog is cancelled
     *
     * @param dialogInterface
     */
    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // Runs for back-button or outside-touch cancels; the Cancel button notifies the listener
        // itself because dismiss() does not reach here.
        super.onCancel(dialogInterface);
        if (mListener != null) {
            mListener.onDateTimeCancel();
        } else {
            //Throw a null pointer since the listener does not exist
            throw new NullPointerException("Listener no longer exists in onCancel()");
        }
    }

	@Override
	public void onResume() {
		super.onResume();
		// Full screen width and 100/180 of the screen height, multiplied before dividing. For
		// example, a 1920-pixel height gives 1920*100/180 = 1066.
		getDialog().getWindow().setLayout(Utils.getScreenWidth(getActivity()), Utils.getScreenHeight(getActivity())*100/180);
	}
}
