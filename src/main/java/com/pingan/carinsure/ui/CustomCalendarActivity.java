/*
 * Lets the user pick one day from a year-tabbed calendar limited by the "minDate", "maxDate" and
 * "defaultDate" extras, all read as "yyyy-MM-dd". onCreate parses the year of each extra, falling
 * back to 1950-01-01, 2050-12-31 and the current year when that fails. It then builds the tab
 * strip from minYear to maxYear and shows the default year's page. onTabChangedListener
 * re-initialises the picker for one year, using minYear, maxYear, minDateValue and maxDateValue,
 * so onCreate must set those fields before it first calls it. Picks go to CalendarDateListener,
 * and both back paths clear ServerConfig.logEnabled.
 */
package com.pingan.carinsure.ui;

import android.os.Bundle;
import android.view.View;

import com.pingan.carinsure.BaseActivity;
import com.pingan.carinsure.R;
import com.pingan.carinsure.config.ServerConfig;
import com.pingan.mobilecarinsure.view.TabChangedListener;
import com.pingan.mobilecarinsure.view.TabIndicator;
import com.squareup.timessquare.CalendarPickerView;
import com.squareup.timessquare.CalendarPickerView.SelectionMode;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class CustomCalendarActivity extends BaseActivity implements
		TabChangedListener {

	private CalendarPickerView calendarView;
	private TabIndicator tabIndicator;
	private Date selectedDate;
	private Date minDateValue;
	private Date maxDateValue;
	/**
	 * A key missing from the extras turns these into null; the parsing below catches any
	 * Exception, so null, short or non-numeric text all fall back.
	 */
	private String minDateText = "";
	private String maxDateText = "";
	private String defaultDateText = "";
	/**
	 * These stay -1 until onCreate parses them; onTabChangedListener compares its year argument
	 * against minYear and maxYear.
	 */
	int minYear = -1;
	int maxYear = -1;
	int defaultYear = -1;
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleBar.leftBackListener(new CalendarClearListener(this));
		titleBar.setTitle(getString(R.string.change_date));
		inflateContent(R.layout.activity_custom_calendar);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			minDateText = bundle.getString("minDate");
			maxDateText = bundle.getString("maxDate");
			defaultDateText = bundle.getString("defaultDate");
		}

		tabIndicator = (TabIndicator) findViewById(R.id.indicator);
		calendarView = (CalendarPickerView) findViewById(R.id.calendar_view);
		tabIndicator.setOnTabChangedListener(this);

		calendarView.setOnDateSelectedListener(new CalendarDateListener(this));
		try {
			// The year is the first four characters, e.g. "2019-05-01" gives 2019; text under four
			// characters or non-digits throws and is caught.
			minYear = Integer.parseInt(minDateText.substring(0, 4));
		} catch (Exception e) {
			// The text is reset along with the year so that the later
			// dateFormat.parse(minDateText) also succeeds.
			minDateText = "1950-01-01";
			minYear = 1950;
		}

		try {
			maxYear = Integer.parseInt(maxDateText.substring(0, 4));
		} catch (Exception e) {
			maxDateText = "2050-12-31";
			maxYear = 2050;
		}

		try {
			defaultYear = Integer.parseInt(defaultDateText.substring(0, 4));
		} catch (Exception e) {
			defaultYear = Calendar.getInstance().get(Calendar.YEAR);
		}

		// With a single year the strip is hidden but still initialised, because getSelectedIndex
		// and setCurrentItem are called on it at the end of onCreate.
		if (minYear == maxYear) {
			tabIndicator.setVisibility(View.GONE);
			tabIndicator.initTabIndicator(minYear, maxYear, defaultYear, "");
		} else {
			tabIndicator.initTabIndicator(minYear, maxYear, defaultYear, "");
		}
		try {
			// minYear>maxYear 时维持默认设置，防止出错
			if (minYear > maxYear) {
				minDateValue = dateFormat.parse("1950-01-01");
				maxDateValue = dateFormat.parse("2020-12-31");
			} else {
				minDateValue = dateFormat.parse(minDateText);
				maxDateValue = dateFormat.parse(maxDateText);
			}
			// An absent or empty default selects the current moment.
			if (defaultDateText == null || defaultDateText.equals("")) {
				selectedDate = new Date();
			} else {
				selectedDate = dateFormat.parse(defaultDateText);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// 固定默认年份的最大和最小值
		int year = defaultYear;
		// nextYear is set to January 1 of the default year, and lastYearEnd, after the added day,
		// to January 1 of the next year; e.g. 2021 gives 2021-01-01 to 2022-01-01. The time of day
		// stays at now.
		Calendar nextYear = Calendar.getInstance();
		nextYear.set(Calendar.YEAR, year);
		nextYear.set(Calendar.MONTH, 0);
		nextYear.set(Calendar.DAY_OF_MONTH, 1);
		Calendar lastYearEnd = Calendar.getInstance();
		lastYearEnd.set(Calendar.YEAR, year);
		lastYearEnd.set(Calendar.MONTH, 11);
		lastYearEnd.set(Calendar.DAY_OF_MONTH, 31);
		lastYearEnd.add(Calendar.DATE, 1);

		calendarView
				.init(nextYear.getTime(), lastYearEnd.getTime())
				.inMode(CalendarPickerView.SelectionMode.SINGLE)
				.withSelectedDate(selectedDate);
		// This re-runs the tab logic for the default year, replacing the plain one-year window
		// just set with the min/max-bounded range.
		onTabChangedListener(year);
		// The tab's init selects its first day; a default outside the tab's range keeps that.
		if (!selectedDate.before(minDateValue) && !selectedDate.after(maxDateValue)) {
			calendarView.selectDate(selectedDate);
		}
		// This syncs the strip's highlighted tab with the year page now shown.
		tabIndicator.setCurrentItem(tabIndicator.getSelectedIndex(year));
	}

	@Override
	public void onBackPressed() {
		// Like the title back, leaving here lets the page open the calendar again.
		ServerConfig.logEnabled = false;
		super.onBackPressed();
	}

	@Override
	public void onTabChangedListener(int index) {
		// The index is a calendar year, not a tab position. Date.setYear counts from 1900, so 2021
		// is stored as 121. minDate becomes January 1 of that year and maxDate January 1 of the
		// next, each keeping today's time of day.
		Date minDate = new Date();
		Date maxDate = new Date();
		minDate.setDate(1);
		minDate.setMonth(0);
		minDate.setYear(index - 1900);
		maxDate.setDate(1);
		maxDate.setMonth(0);
		maxDate.setYear(index - 1900 + 1);
		// For the first year the range runs from minDateValue to one day past maxDateValue, with
		// minDateValue preselected.
		if (index == minYear) {
			Calendar c = new GregorianCalendar();
			c.setTime(maxDateValue);
			c.add(Calendar.DATE, 1);
			maxDate = c.getTime();
			calendarView.init(minDateValue, maxDate)
					.inMode(SelectionMode.SINGLE).withSelectedDate(minDateValue);

		} else if (index > minYear && index < maxYear) {
			Calendar c = new GregorianCalendar();
			c.setTime(maxDate);
			c.add(Calendar.DATE, 1);
			maxDate = c.getTime();
			calendarView.init(minDate, maxDate)
					.inMode(SelectionMode.SINGLE).withSelectedDate(minDate);

		} else if (index == maxYear) {
			Calendar c = new GregorianCalendar();
			c.setTime(maxDateValue);
			c.add(Calendar.DATE, 1);
			maxDate = c.getTime();
			calendarView.init(minDate, maxDate).inMode(SelectionMode.SINGLE)
					.withSelectedDate(minDate);
		}
	}

}
