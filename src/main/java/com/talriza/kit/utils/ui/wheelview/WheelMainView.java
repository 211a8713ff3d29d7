/*
 * Date and time picker built on up to five wheels that a subclass supplies through intiView.
 * initDateTimePicker wires the wheels once and then positions them from a Calendar. Year and month
 * changes rebuild the day wheel through updateDays, so its length matches the month. getTime reads
 * the wheel indexes back with the same year offset.
 */
package com.talriza.kit.utils.ui.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.talriza.kit.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * 年月日时分滚轮。滚轮(R.id.year, month, day, hour, minutes)在子类intiView给出的View里
 */
public abstract class WheelMainView extends LinearLayout {
	/**
	 * Shared by every instance. initDateTimePicker, updateDays and getTime all map indexes with
	 * the current value, so change these only before initDateTimePicker.
	 */
	private static int START_YEAR = 1900, END_YEAR = 2100;

	private View mainView;
	private WheelView wv_year, wv_month, wv_day, wv_hours, wv_mins;
	private boolean showHM = false;
	private boolean showDay = true;

	/**
	 * Leaves the wheels unset; initDateTimePicker must run before getTime.
	 */
	public WheelMainView(Context context) {
		super(context);
	}

	/**
	 * 放在布局里的一出来就显示现在的时间
	 */
	public WheelMainView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDateTimePicker(context, Calendar.getInstance());
	}

	public abstract View intiView(Context context);

	public static void setSTART_YEAR(int start_year) {
		START_YEAR = start_year;
	}

	public static void setEND_YEAR(int end_year) {
		END_YEAR = end_year;
	}

	/**
	 * Wheel visibility follows only at the next initDateTimePicker, but getTime reads these flags
	 * at once.
	 */
	public void setShowHM(boolean showHM) {
		this.showHM = showHM;
	}

	public void setShowDay(boolean showDay) {
		this.showDay = showDay;
	}

	/**
	 * 滚轮转到calendar的时间，按setShowHM、setShowDay显示或隐藏时分和日
	 */
	public void initDateTimePicker(Context context, Calendar calendar) {
		// Views and listeners are set up once; later calls only reposition the wheels.
		if (mainView == null) {
			mainView = intiView(context);
			wv_year = (WheelView) mainView.findViewById(R.id.year);
			wv_month = (WheelView) mainView.findViewById(R.id.month);
			wv_day = (WheelView) mainView.findViewById(R.id.day);
			wv_hours = (WheelView) mainView.findViewById(R.id.hour);
			wv_mins = (WheelView) mainView.findViewById(R.id.minutes);
			wv_month.setAdapter(new NumericAdapter(1, 12));
			wv_hours.setAdapter(new NumericAdapter(0, 23));
			wv_mins.setAdapter(new NumericAdapter(0, 59));
			// 年、月变了，日的个数跟着变
			OnWheelChangedListener dayCount = new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					updateDays();
				}
			};
			wv_year.addChangingListener(dayCount);
			wv_month.addChangingListener(dayCount);
		}
		// Rebuilt on each call so a changed START_YEAR or END_YEAR applies. With START_YEAR 1900,
		// 2024 is index 124, and out-of-range years are clamped.
		wv_year.setAdapter(new NumericAdapter(START_YEAR, END_YEAR));
		wv_year.setCurrentItem(calendar.get(Calendar.YEAR) - START_YEAR);
		// Calendar.MONTH is zero-based, so index 0 shows "01".
		wv_month.setCurrentItem(calendar.get(Calendar.MONTH));
		// The listener fires only when an index really changes, so the days are rebuilt here
		// before the day is set. For Feb 2024 this gives 29 items, and day 29 lands on index 28.
		updateDays();
		wv_day.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
		wv_hours.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
		wv_mins.setCurrentItem(calendar.get(Calendar.MINUTE));
		wv_day.setVisibility(showDay ? View.VISIBLE : View.GONE);
		wv_hours.setVisibility(showHM ? View.VISIBLE : View.GONE);
		wv_mins.setVisibility(showHM ? View.VISIBLE : View.GONE);
	}

	private void updateDays() {
		Calendar c = Calendar.getInstance();
		// Clearing drops the current time fields, so only year, month and day 1 decide the
		// maximum.
		c.clear();
		c.set(START_YEAR + wv_year.getCurrentItem(), wv_month.getCurrentItem(), 1);
		wv_day.setAdapter(new NumericAdapter(1, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
	}

	/**
	 * yyyy-MM，显示日时加-dd，显示时分时加 HH:mm
	 */
	public String getTime() {
		// Locale.CHINA keeps ASCII digits. Year index 124, month 1 and day 28 give "2024-02-29",
		// plus " 09:05" for hour 9 and minute 5.
		String time = String.format(Locale.CHINA, "%d-%02d", START_YEAR + wv_year.getCurrentItem(),
				wv_month.getCurrentItem() + 1);
		if (showDay) {
			time += String.format(Locale.CHINA, "-%02d", wv_day.getCurrentItem() + 1);
		}
		if (showHM) {
			time += String.format(Locale.CHINA, " %02d:%02d", wv_hours.getCurrentItem(), wv_mins.getCurrentItem());
		}
		return time;
	}

	/**
	 * Item i is min+i padded to two digits, for example 5 shows "05". The maximum length is the
	 * widest label in digits, at least 2.
	 */
	static class NumericAdapter implements WheelAdapter {
		int min, max;

		NumericAdapter(int min, int max) {
			this.min = min;
			this.max = max;
		}

		@Override
		public int getItemsCount() {
			return max - min + 1;
		}

		@Override
		public String getItem(int index) {
			return String.format(Locale.CHINA, "%02d", min + index);
		}

		@Override
		public int getMaximumLength() {
			return Math.max(2, String.valueOf(max).length());
		}
	}
}
