/*
 * Shows a dialog with two time pages, a begin time and an end time, and reports them as text in a
 * BusinessTime. The hours and minutes passed to newInstance travel through the Bundle into four
 * int fields and into two TimeFragment pages. Whenever a page changes, onTimeChanged copies that
 * page's hour and minute into the fields for the visible tab. OK formats both pairs as hour:minute
 * strings and sends them to the static listener. Cancel sends a cancel callback instead, and the
 * dialog is sized in onResume.
 */
package com.QuareTo.integrate.widget.datepicker;

import android.app.Activity;
import android.content.Context;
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
import com.QuareTo.integrate.util.Utils;
import com.QuareTo.integrate.view.BusinessTime;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 选择时间
 */
public class SlideTimeDialogFragment extends DialogFragment implements TimeFragment.TimeChangedListener {

	public static final String TAG_SLIDE_DATE_TIME_DIALOG_FRAGMENT = "tagSlideTimeDialogFragment";
	/**
	 * Static and replaced by each newInstance call. It is null after a process restart: a dialog
	 * restored without it is closed in onCreate.
	 */
	private static ChooseTimeListener mListener;
	/**
	 * Created lazily on the first OK click and reused afterwards, so the same object is passed to
	 * the listener each time.
	 */
	BusinessTime businessTime;

	/**
	 * These four fields start from the newInstance arguments, so an unchanged page reports its
	 * initial time on OK.
	 */
	private int beginHour; //当前开始小时
	private int beginMinute; //当前开始分
	private int endHour; //当前结束小时
	private int endMinute; //当前结束分

	private int mIndicatorColor;
	private int mTheme;

	private View mButtonHorizontalDivider;
	private View mButtonVerticalDivider;
	private Button mOkButton;
	private Button mCancelButton;

	private TabLayout mSlidingTabLayout;
	private ViewPager mViewPager;

	private ViewPagerAdapter mViewPagerAdapter;

	private Context mContext;

	private TimeFragment fragment;
	private TimeFragment fragment2;
	private int pos = 0;
	private List<Fragment> fragments;
	private boolean isLoad = false;

	private boolean is24HourTime;              //显示24小时制

	private boolean isClientSpecified24HourTime; //显示传入时间格式

	private int mDateFlags = DateUtils.FORMAT_SHOW_DATE
			| DateUtils.FORMAT_SHOW_WEEKDAY
			| DateUtils.FORMAT_ABBREV_MONTH;
	private SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");

	/**
	 * Parameter order is both hours, then both minutes, which differs from the hour-then-minute
	 * order TimeFragment.newInstance takes.
	 */
	public static SlideTimeDialogFragment newInstance(ChooseTimeListener listener,
	                                                  int theme,
	                                                  int beginHour,
	                                                  int endHour,
	                                                  int beginMinute,
	                                                  int endMinute,
	                                                  boolean isClientSpecified24HourTime,
	                                                  boolean is24HourTime) {
		mListener = listener;
		SlideTimeDialogFragment fragment = new SlideTimeDialogFragment();

		Bundle args = new Bundle();
		args.putInt("beginHour", beginHour);
		args.putInt("endHour", endHour);
		args.putInt("beginMinute", beginMinute);
		args.putInt("endMinute", endMinute);
		args.putInt("theme", theme);
		args.putBoolean("isClientSpecified24HourTime", isClientSpecified24HourTime);
		args.putBoolean("is24HourTime", is24HourTime);
		fragment.setArguments(args);

		return fragment;
	}

	public SlideTimeDialogFragment() {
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
		// Restored after a process restart, nothing could take the chosen times.
		if (mListener == null)
			dismissAllowingStateLoss();
		// A retained instance keeps the four time fields and both pages across configuration
		// changes.
		this.setRetainInstance(true);
		//Get arguments and put them to fields
		unpackBundle();

		// Theme 1 selects the dark Holo dialog; 2 and every other value use the light one.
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
		// Reuses the date dialog's layout, so the same view ids are looked up below.
		View view = inflater.inflate(R.layout.slide_date_picker, container);
		setupViews(view);
		customizeViews();
		initViewPager();
		initButtons();
		return view;
	}

	@Override
	public void onDestroyView() {
		// Clearing the dismiss message keeps the retained dialog from being dismissed while the
		// view is torn down on a configuration change.
		if (getDialog() != null && getRetainInstance())
			getDialog().setDismissMessage(null);
		super.onDestroyView();
	}

	private void unpackBundle() {
		Bundle args = getArguments();

		beginHour = args.getInt("beginHour");
		endHour = args.getInt("endHour");
		beginMinute = args.getInt("beginMinute");
		endMinute = args.getInt("endMinute");
		mTheme = args.getInt("theme");
		mIndicatorColor = args.getInt("indicatorColor");
		is24HourTime = args.getBoolean("is24HourTime");
		isClientSpecified24HourTime = args.getBoolean("isClientSpecified24HourTime");
		fragments = new ArrayList<>();

		// Index 0 is the begin page and index 1 is the end page, matching the pos checks in
		// onTimeChanged.
		fragment = TimeFragment.newInstance(mTheme, beginHour, beginMinute, isClientSpecified24HourTime, is24HourTime);
		fragments.add(fragment);

		fragment2 = TimeFragment.newInstance(mTheme, endHour, endMinute, isClientSpecified24HourTime, is24HourTime);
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
		int mDarkHoloGrayColor;
		// Only theme 1 gets the dark gray; theme 2 and the default case end up with the same light
		// gray.
		if (mTheme == 1) {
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
		// Titles come from Config.TIME_TITLES and are paired with the two pages by index.
		mViewPagerAdapter = new ViewPagerAdapter(fragments, Arrays.asList(Config.TIME_TITLES), getChildFragmentManager());
		mViewPager.setAdapter(mViewPagerAdapter);
		// With two pages and a limit of 1, the page that is not shown is kept alive rather than
		// destroyed.
		mViewPager.setOffscreenPageLimit(1);
		mSlidingTabLayout.setupWithViewPager(mViewPager);
		mSlidingTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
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
					// Both strings are written on every click, so the listener always gets a begin
					// and an end value.
					if(null == businessTime) {
						businessTime = new BusinessTime();
					}
					// For example, beginHour 9 and beginMinute 5 become "9:05", and endHour 14
					// with endMinute 30 becomes "14:30".
					String[] times = initTime(beginHour, beginMinute);
					businessTime.setBegin(times[0] + ":" + times[1]);
					times = initTime(endHour, endMinute);
					businessTime.setEnd(times[0] + ":" + times[1]);
					mListener.onTimeSet(businessTime);
				} else {
					//Throw a null pointer since the listener does not exist
					throw new NullPointerException("Listener no longer exists for mOkButton");
				}

				dismiss();
			}
		});

		mCancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					// There is no onCancel override here, so only this button sends the cancel
					// callback.
					mListener.onDateTimeCancel();
				} else {
					//Throw a null pointer since the listener does not exist
					throw new NullPointerException("Listener no longer exists for mCancelButton");
				}

				dismiss();
			}
		});
	}

	// 分钟补零后返回 {小时, 分钟}
	private String[] initTime(int hour, int minute) {
		// Only the minute is padded to two digits; the hour keeps its plain form, so 9 stays "9".
		String time = minute + "";
		if(minute < 10) {
			time = "0" + minute;
		}
		return new String[]{hour + "", time};
	}

	@Override
	public void onResume() {
		super.onResume();
		// Width is the screen width and height is 100/180 of the screen height; a 1920-pixel
		// height gives 1066.
		getDialog().getWindow().setLayout(Utils.getScreenWidth(getActivity()), Utils.getScreenHeight(getActivity()) * 100 / 180);
	}

	@Override
	public void onTimeChanged(int hourOfDay, int minute) {
		// The arguments are ignored: the values are read back from the page's getters. The begin
		// fields change only while the first page is visible and tab 0 is selected; the end fields
		// follow the same rule for the second page and tab 1.
		if (fragment.isVisible() && (pos == 0)) {
			beginHour = fragment.getmHour();
			beginMinute = fragment.getmMinute();
		} else if (fragment2.isVisible() && (pos == 1)) {
			endHour = fragment2.getmHour();
			endMinute = fragment2.getmMinute();
		}
	}

}
