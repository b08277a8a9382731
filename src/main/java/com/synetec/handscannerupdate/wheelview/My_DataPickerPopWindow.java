/*
 * Shows a bottom popup with year, month and day wheels and reports the chosen date as a
 * "year-month-day" string to a PopDataPickerWindow listener. The constructor fills defaults from
 * today's date and sets up the content view. initPop then wires the wheels, their adapters and the
 * close and complete buttons. Whenever the year or month wheel moves, onChanged asks getDay for
 * that month's length and swaps in a new day adapter. getDay also trims or extends dayList to the
 * same length.
 */
package com.synetec.handscannerupdate.wheelview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.synetec.handscannerupdate.wheelviewadap.NumericWheelAdapter;
import com.synetec.wmshelper.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class My_DataPickerPopWindow extends PopupWindow implements OnWheelChangedListener {

	private LayoutInflater layoutInflater;
	private WheelView yearView, monthView, dayView;
	private Context context;
	private PopDataPickerWindow pdpw;
	private TextView data_picker_title;
	private String title = "";
	/**
	 * Holds day labels from "1日" to "31日" after initData; getDay grows or shrinks it to the
	 * current month's length.
	 */
	private List<String> dayList = new ArrayList<String>();

	/**
	 * Preselected date and the first selectable year; the wheel index of a year is its value minus
	 * minYear.
	 */
	private int thisyear, thismonth, thisday, minYear;


	public interface PopDataPickerWindow {
		void SaveData(String date);
	}


	/**
	 * Zero for year, month or day means "use today"; month and day are one-based. The popup height
	 * copies v_timeChangeAgain when that view is given, otherwise it wraps its content.
	 */
	public My_DataPickerPopWindow(Context context, View v_timeChangeAgain, int year, int month, int day, int minyear, String title) {
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);// 实例化LayoutInflater布局管理者
		View view = layoutInflater.inflate(R.layout.my_pengguichu_date_picker, null);


		this.context = context;
		this.title = title;
		this.thisyear = year;
		this.thismonth = month;
		this.thisday = day;
		this.minYear = minyear;
		Calendar c = Calendar.getInstance();
		int y = c.get(Calendar.YEAR);

		// Calendar.MONTH counts from zero, so one is added to match the one-based month wheel.
		int m = c.get(Calendar.MONTH) + 1;

		int d = c.get(Calendar.DAY_OF_MONTH);

		if (year == 0) {
			thisyear = y;
		}

		if (month == 0) {
			thismonth = m;
		}

		if (day == 0) {
			thisday = d;
		}

		/*
		 * 1、init wheelview
		 */
		setContentView(view);

		this.setWidth(LayoutParams.MATCH_PARENT);
		if (v_timeChangeAgain != null) {

			this.setHeight(v_timeChangeAgain.getHeight());
		} else
			this.setHeight(LayoutParams.WRAP_CONTENT);


		this.setAnimationStyle(android.R.style.Animation_InputMethod);

		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// initData must run before initPop because initPop calls getDay, which edits dayList.
		initData();
		initPop(view);

	}

	private void initPop(View view) {
		yearView = (WheelView) view.findViewById(R.id.year);
		monthView = (WheelView) view.findViewById(R.id.month);
		dayView = (WheelView) view.findViewById(R.id.day);
		// The day wheel is hidden, yet its adapter, listener and current item are still kept up to
		// date and read on completion.
		dayView.setVisibility(View.GONE);

		data_picker_title = (TextView) view.findViewById(R.id.data_picker_title);
		data_picker_title.setText(title);
		yearView.setWheelBackground(com.synetec.common.R.color.color_white);
		monthView.setWheelBackground(com.synetec.common.R.color.color_white);
		dayView.setWheelBackground(com.synetec.common.R.color.color_white);

		view.findViewById(R.id.data_picker_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				My_DataPickerPopWindow.this.dismiss();
			}
		});
		view.findViewById(R.id.data_picker_complete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String birthday;
				// Indices are mapped back to values without zero padding; e.g. minYear 2000 with
				// year index 24, month index 2 and day index 0 gives "2024-3-1".
				birthday = yearView.getCurrentItem() + minYear + "-" + (monthView.getCurrentItem() + 1) + "-" + (dayView.getCurrentItem() + 1);
				// setOnBirthdayListener must have been called before the complete button is
				// tapped, since pdpw is used here without a null check.
				pdpw.SaveData(birthday);
				My_DataPickerPopWindow.this.dismiss();
			}
		});

		int curYear = Calendar.getInstance().get(Calendar.YEAR);
		// year
		NumericWheelAdapter yearAdapter =
				new NumericWheelAdapter(context, minYear, curYear, "年");
		yearAdapter.setTextColor(Color.parseColor("#666666"));
		yearAdapter.setTextSize(16);
		yearView.setViewAdapter(yearAdapter);
		// The year wheel covers minYear through the current year, so with minYear 2000 a year of
		// 2024 selects index 24.
		yearView.setCurrentItem(thisyear - minYear);
		// month
		NumericWheelAdapter monthAdapter =
				new NumericWheelAdapter(context, 1, 12, "月");
		monthAdapter.setTextColor(Color.parseColor("#666666"));
		monthAdapter.setTextSize(16);
		monthView.setViewAdapter(monthAdapter);
		if (thismonth == 0) {
			monthView.setCurrentItem(0);
		} else
			monthView.setCurrentItem(thismonth - 1);
		// day
		int day = 0;
		// The day count for the preselected month sizes the day adapter; e.g. February of a year
		// divisible by 4 gives 29 entries.
		if (thismonth == 0) {
			day = getDay(thisyear, thismonth + 1);
		} else
			day = getDay(thisyear, thismonth);

		NumericWheelAdapter dayAdapter =
				new NumericWheelAdapter(context, 1, day, "日");
		dayAdapter.setTextColor(Color.parseColor("#666666"));
		dayAdapter.setTextSize(16);
		dayView.setViewAdapter(dayAdapter);
		dayView.setCurrentItem(thisday - 1);

		// add listeners
		yearView.setCyclic(true);
		// Cyclic wheels wrap from their last entry back to their first.
		monthView.setCyclic(true);
		dayView.setCyclic(true);
		// All three wheels report to onChanged, which ignores moves of the day wheel.
		yearView.addChangingListener(this);
		monthView.addChangingListener(this);
		dayView.addChangingListener(this);
	}

	private void initData() {
		for (int i = 1; i < 32;) {
			dayList.add(i + "日");
			i++;
		}
	}

	// 返回该月天数，并同步调整dayList的长度
	private int getDay(int year, int month) {
		// Returns the number of days in the month (1 to 12) and resizes dayList to match.
		int days = 0;
		int count = dayList.size();
		// Any year divisible by 4 counts as a leap year here.
		boolean leapYear = year % 4 == 0;
		switch (month) {
			case 1:
			case 3:
			case 5:
			case 7:
			case 8:
			case 10:
			case 12:
				for (int i = count; i < 31; i++) {
					dayList.add((i + 1) + "日");
				}
				days = 31;
				break;
			case 2:
				days = leapYear ? 29 : 28;
				// Removes entries from the end until dayList holds days items; e.g. from 31
				// entries in a leap year, two are removed, leaving 29.
				for (int i = days; i < count; i++) {
					dayList.remove(dayList.size() - 1);
				}
				// When coming from a 28-entry list into a leap February, the missing 29th label is
				// added.
				if (count == 28 && leapYear) {
					dayList.add("29日");
				}
				break;
			case 4:
			case 6:
			case 9:
			// Month 0, and any value outside 1 to 12, is treated as a 30-day month.
			case 0:
			case 11:
			default:
				for (int i = count; i < 30; i++) {
					dayList.add((i + 1) + "日");
				}
				days = 30;
				// Only a list of exactly 31 entries is cut back; a list of 28 or 29 entries is
				// first filled to 30 by the loop above.
				if (count == 31) {
					dayList.remove(count - 1);
				}
				break;

		}
		return days;
	}


	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		NumericWheelAdapter dayNewAdapter;
		// The day count depends only on year and month, so only their wheels rebuild the day
		// adapter; e.g. year index 24, month index 1 and minYear 2000 give 2024-2 and 29 days.
		if (wheel != dayView) {
			int yearNum = yearView.getCurrentItem();
			int monthNum = monthView.getCurrentItem();
			int year = yearNum + minYear;
			int month = monthNum + 1;
			int day = getDay(year, month);

			dayNewAdapter = new NumericWheelAdapter(context, 1, day, "日");
			dayNewAdapter.setTextColor(Color.parseColor("#666666"));
			dayNewAdapter.setTextSize(16);
			dayView.setViewAdapter(dayNewAdapter);
		}
	}

	/**
	 * Registers the receiver of the completed date string.
	 */
	public void setOnBirthdayListener(PopDataPickerWindow pdpwj) {
		this.pdpw = pdpwj;
	}

	/**
	 * 设置添加屏幕的背景透明度
	 *
	 * @param bgAlpha
	 */
	public void backgroundAlpha(Activity context, float bgAlpha) {

		// Changes the alpha of the given activity's whole window, not of this popup, and turns on
		// dimming behind it.
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = bgAlpha; //0.0-1.0
		context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		context.getWindow().setAttributes(lp);

	}

}
