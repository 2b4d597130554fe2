/*
 * Shows a single-date picker whose range comes from intent extras: year bounds for a year strip at
 * the top, a default date, and day counts to add or subtract. onCreate reads the extras and turns
 * them into flags. It then takes one of four paths that fill lastDate and nextDate through normal,
 * spec or specFontOrBack before it initializes CalendarPickerView. The first date the user selects
 * goes back as a yyyy-MM-dd string with result code 300 and the screen finishes; canSelected
 * blocks repeat callbacks. Picking a year in the strip resets the picker to that whole year.
 */
package com.pingan.mobilecarinsure.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pingan.mobilecarinsure.R;
import com.pingan.mobilecarinsure.view.TabChangedListener;
import com.pingan.mobilecarinsure.view.TabIndicator;
import com.squareup.timessquare.CalendarPickerView;
import com.squareup.timessquare.CalendarPickerView.SelectionMode;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** 
 * @Description 日期定制页
 */
public class CalendarCustomActivity extends BaseActivity implements TabChangedListener {
	public static final int DEFAULT_MAXYEAR = 2050;// 日历滚动条默认最大年份
	public static final int DEFAULT_MINYEAR = 1950;// 日历滚动条默认最小年份
	public static final int DISTANCE_MILLISECOND = 5;
	
	
	private String minYear = "";// 接受滚动条最小时间范围
	private String maxYear = "";// 接受滚动条最大时间范围
	/*相对于默认日期增减的天数，用于限定可选时间范围*/
	private String fixedNumberSub = "";// 减去指定天数
	private String fixedNumberAdd = "";// 增加指定天数
	private String defaultCalendar = "";// 默认日期
	private boolean hasDedaultCal = false;// 是否有默认日期
	private boolean hasFixedNumber = false;// 是否指定了增减天数
	private boolean hasAdd = false;// 增加指定天数
	private boolean hasSub = false;// 减去指定天数
	
	/**
	 * Lower and upper bounds passed to calendarPickerView.init; every path in onCreate sets them
	 * before the init call that reads them.
	 */
	private Calendar lastDate;
	private Calendar nextDate;
	private CalendarPickerView calendarPickerView;
	private TabIndicator tabIndicator;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getTitleBar().initIBLeft(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				// finish only schedules the close, so this line still runs, and the caller's flag
				// is cleared when the user leaves without picking.
				InsuranceQuotesActivity.isCanBack = false;
			}
		});
		
		// 设置标题栏文字
		getTitleBar().initTitleText("日期选择");
		// 设置内容布局
		setContentLayout(R.layout.activity_custom_calendar);

		Bundle bundles = getIntent().getExtras();
		if (null != bundles) {
			// 接收参数：增减天数；日历滚动条年份范围；默认日期
			minYear = bundles.getString("minYear");
			maxYear = bundles.getString("maxYear");
			fixedNumberSub = bundles.getString("fixedNumberSub");
			fixedNumberAdd = bundles.getString("fixedNumberAdd");
			defaultCalendar = bundles.getString("defaultCalendar");
		}

		// 初始化控件
		tabIndicator = (TabIndicator) findViewById(R.id.indicator);
		calendarPickerView = (CalendarPickerView) findViewById(R.id.calendar_view);
		tabIndicator.setOnTabChangedListener(this);// 为年份滚动条设置监听
		
		// 给日历控件设置日期选中监听
		calendarPickerView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener()
		{
			
			@Override
			public void onDateUnselected(Date date)
			{
				
			}

			@Override
			public void onDateSelected(Date date)
			{
				// 只处理第一次选中，返回所选日期
				if (!canSelected)
				{
					canSelected = true;
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");// 要转换的日期格式
					String selectedDateStr = format.format(date);
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("selectedDate", selectedDateStr);
					intent.putExtras(bundle);
					intent.setClass(CalendarCustomActivity.this, InsuranceQuotesActivity.class);
					// Result code 300 carries the formatted date under the key selectedDate.
					setResult(300, intent);
					finish();
				}
			}
		});
		
		
		// /******************************** 进行滚动条和页面初始化操作 **************************************/
		int myYear = getMyYear();// 获取当前年份
		// 判断是否有默认日期
		if (defaultCalendar.equals("")) {// 不存在默认日期
			hasDedaultCal = false;
		} else {// 存在默认日期
			hasDedaultCal = true;
		}
		// "0" is treated the same as empty, so a count of zero leaves that side of the range at
		// its base value.
		if (fixedNumberSub.equals("") || fixedNumberSub.equals("0")) {
			hasSub = false;
		} else {
			hasSub = true;
		}
		if (fixedNumberAdd.equals("") || fixedNumberAdd.equals("0")) {
			hasAdd = false;
		} else {
			hasAdd = true;
		}
		// 判断是否指定了增加或减去的天数
		if (!hasSub && !hasAdd) {
			hasFixedNumber = false;
		} else {
			hasFixedNumber = true;
		}
		// 解析调用页面是否有最大年份和最小年份的时间范围
		if (minYear.equals("") || maxYear.equals("")) {
			if (minYear.equals("")) {
				minYear = String.valueOf(DEFAULT_MINYEAR);// 默认最小年份为1950
			}
			if (maxYear.equals("")) {
				maxYear = String.valueOf(DEFAULT_MAXYEAR);// 默认最大年份为2050
			}
		}
		// 初始化顶部滚动条
		tabIndicator.initTabIndicator(Integer.parseInt(minYear), Integer.parseInt(maxYear), myYear, defaultCalendar);
		// 初始化页面
		if (hasFixedNumber) {// 指定了增减天数
			if (hasDedaultCal) {// 有默认日期
				SimpleDateFormat sm = new SimpleDateFormat("yyyy-MM-dd");// 要转换的日期格式
				Date date = null;
				try {
					date = sm.parse(defaultCalendar);// 将字符串转换为date类型
				} catch (ParseException e) {
					e.printStackTrace();
				}
				specFontOrBack();
				updateTabIndicatorState();
				calendarPickerView.init(lastDate.getTime(), nextDate.getTime()).inMode(SelectionMode.SINGLE)
						.withSelectedDate(date);
			} else {// 没有默认日期
				// Today is preselected, then moved up to lastDate when it falls before it.
				Date date = new Date();
				specFontOrBack();
				// With only an add count, specFontOrBack puts lastDate one day ahead of now, so
				// today is lifted to that lower bound.
				if (date.before(lastDate.getTime())) {
					date = lastDate.getTime();
				}
				updateTabIndicatorState();
				calendarPickerView.init(lastDate.getTime(), nextDate.getTime()).inMode(SelectionMode.SINGLE)
						.withSelectedDate(date);
			}
		} 
		else {// 未指定增减天数
			if (hasDedaultCal) {
				SimpleDateFormat sm = new SimpleDateFormat("yyyy-MM-dd");
				Date date = null;
				try {
					date = sm.parse(defaultCalendar);// 将字符串转换为date类型
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// normal() then replaces both bounds with Jan 1 of the default date's year and Jan
				// 1 of the following year.
				nextDate = Calendar.getInstance();
				nextDate.add(Calendar.YEAR, 1);
				lastDate = Calendar.getInstance();
				lastDate.add(Calendar.YEAR, -1);
				normal();
				// When the current year is past maxYear M, only the year fields move, which gives
				// Jan 1 of M-1 to Jan 1 of M.
				if (myYear > Integer.parseInt(maxYear)) {
					lastDate.set(Calendar.YEAR, Integer.parseInt(maxYear) - 1);
					nextDate.set(Calendar.YEAR, Integer.parseInt(maxYear));
				}
				calendarPickerView.init(lastDate.getTime(), nextDate.getTime()).inMode(SelectionMode.SINGLE)
						.withSelectedDate(date);
			} 
			else {
				normal();
				// normal must run first, because getMyDate may change the lastDate and nextDate it
				// created.
				Date date = getMyDate(Integer.parseInt(maxYear), myYear);
				// 初始化日期控件，设置时间范围，选择当前日期
				calendarPickerView.init(lastDate.getTime(), nextDate.getTime()).inMode(SelectionMode.SINGLE)
						.withSelectedDate(date);
			}
		}
	}

	/**
	 * 获取当前系统年份
	 * 
	 * @return
	 */
	protected int getMyYear() {
		// Reads the current year from the system clock by formatting it as yyyy.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
		String myDate = sdf.format(new Date(System.currentTimeMillis()));
		return Integer.parseInt(myDate);
	}

	/**
	 * 获取日期
	 * 
	 * @param maxYear
	 * @param myYear
	 * @return
	 */
	private Date getMyDate(int maxYear, int myYear) {
		Date date;
		if (myYear <= maxYear) {
			date = new Date();
		} else {
			// The Date constructor takes the year minus 1900 and a zero-based month, so this is
			// Jan 1 of maxYear, with lastDate and nextDate shifted to M-1 and M to match.
			date = new Date(maxYear - 1900, 0, 1);
			lastDate.set(Calendar.YEAR, maxYear - 1);
			nextDate.set(Calendar.YEAR, maxYear);
		}
		return date;
	}

	/**
	 * Set to true once a date has been returned; onStop and onDestroy set it back to false.
	 */
	boolean canSelected = false;
	@Override
	protected void onStop() {
		super.onStop();
		canSelected = false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Builds a one-year window starting on Jan 1, keeping the current time of day. It uses the
	 * default date's year, read from its first four characters, or the current year when there is
	 * no default date.
	 */
	private void normal() {
		if (hasDedaultCal) {// 有默认日期
			int defaultYear = Integer.parseInt(defaultCalendar.substring(0, 4));
			lastDate = Calendar.getInstance();
			lastDate.set(Calendar.YEAR, defaultYear);
			lastDate.set(Calendar.DAY_OF_MONTH, 1);
			lastDate.set(Calendar.MONTH, 0);
			nextDate = Calendar.getInstance();
			nextDate.set(Calendar.YEAR, defaultYear + 1);
			nextDate.set(Calendar.DAY_OF_MONTH, 1);
			nextDate.set(Calendar.MONTH, 0);
			
		} else {// 没有默认日期
			lastDate = Calendar.getInstance();
			lastDate.add(Calendar.YEAR, 0);
			lastDate.set(Calendar.DAY_OF_MONTH, 1);
			lastDate.set(Calendar.MONTH, 0);
			nextDate = Calendar.getInstance();
			nextDate.add(Calendar.YEAR, 1);
			nextDate.set(Calendar.DAY_OF_MONTH, 1);
			nextDate.set(Calendar.MONTH, 0);
		}
	}

	/**
	 * Runs only when both counts are set. The bounds become the default date minus fixedNumberSub
	 * days and plus fixedNumberAdd days, so an add of 3 and a sub of 2 give D-2 to D+3. If parsing
	 * fails, the current date is used as the base.
	 */
	private void spec() {
		SimpleDateFormat sm = new SimpleDateFormat("yyyy-MM-dd");// 要转换的日期格式
		Date date = new Date();
		try {
			date = sm.parse(defaultCalendar);// 将字符串转换为date类型
		} catch (ParseException e) {
			e.printStackTrace();
		}
		nextDate = Calendar.getInstance();
		if (hasAdd) {
			// getYear counts from 1900 and getMonth is zero-based, the same as Calendar.MONTH.
			nextDate.set(Calendar.YEAR, date.getYear() + 1900);
			nextDate.set(Calendar.MONTH, date.getMonth());
			nextDate.set(Calendar.DAY_OF_MONTH, date.getDate());
			nextDate.add(Calendar.DATE, Integer.parseInt(fixedNumberAdd));
		} else {
			nextDate.add(Calendar.DATE, 1);
		}
		lastDate = Calendar.getInstance();
		if (hasSub) {
			lastDate.set(Calendar.YEAR, date.getYear() + 1900);
			lastDate.set(Calendar.MONTH, date.getMonth());
			lastDate.set(Calendar.DAY_OF_MONTH, date.getDate());
			lastDate.add(Calendar.DATE, -(Integer.parseInt(fixedNumberSub)));
		} else {
			lastDate.add(Calendar.DATE, 0);
		}
	}

	/**
	 * With only one count set, the bounds are offset from now, and the single date object is
	 * shared. Add-only moves it forward one day, so a count of 5 gives now+1 day to now+6 days.
	 * Sub-only gives now-1-N days to now+1 day.
	 */
	private void specFontOrBack() {
		if (hasAdd && hasSub) {// 同时指定了增加和减去的天数
			spec();
		} else {
			Date date = new Date();
			nextDate = Calendar.getInstance();// 设置日期控件中时间的上限
			if (hasAdd) {
				if (hasDedaultCal) {
					// 1000*60*60*24 is 86,400,000 ms, one day, which still fits in an int.
					date.setTime(date.getTime() + (1000 * 60 * 60 * 24));
				} else {
					date.setTime(System.currentTimeMillis() + (1000 * 60 * 60 * 24));
				}
				nextDate.setTime(date);
				nextDate.add(Calendar.DATE, Integer.parseInt(fixedNumberAdd));
			} else {
				nextDate.setTime(date);
				nextDate.add(Calendar.DATE, +1);
			}

			lastDate = Calendar.getInstance();// 设置日期控件中时间的下限
			if (hasSub) {
				if (hasDedaultCal) {
					date.setTime(date.getTime() - (1000 * 60 * 60 * 24));
				} else {
					date.setTime(System.currentTimeMillis() - (1000 * 60 * 60 * 24));
				}
				lastDate.setTime(date);
				lastDate.add(Calendar.DATE, -(Integer.parseInt(fixedNumberSub)));
			} else {
				lastDate.setTime(date);
				lastDate.add(Calendar.DATE, 0);
			}
		}
	}

	/**
	 * Called only on the day-count paths, where the range is not a whole year, so the year strip
	 * is hidden.
	 */
	private void updateTabIndicatorState() {
			tabIndicator.setVisibility(View.GONE);
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		canSelected = false;
		InsuranceQuotesActivity.isCanBack = false;
	}
	
	// 年份滚动条监听事件
	@Override
	public void onTabChangedListener(int year) {
		Date date = new Date();
		date.setDate(1);
		date.setMonth(0);
		date.setYear(year - 1900);
		Date date2 = new Date();
		date2.setDate(1);
		date2.setMonth(0);
		date2.setYear(year - 1900 + 1);
		calendarPickerView.init(date, date2).inMode(SelectionMode.SINGLE).withSelectedDate(date);
	}
	
}
