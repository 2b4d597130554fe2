package com.pingan.carinsure.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Helpers of the car insurance home screens: dates of the reminders, texts, sizes, the keyboard.
 * The vehicle check reminder comes once a year, on the day of the first launch; the insurance
 * reminder comes 30, 7 and 1 days before the policy begin date that the quote page reported.
 */
public final class DateUtil {

	private static final int ALERT_HOUR = 9;
	private static final int[] INSURE_ALERT_DAYS = { 30, 7, 1 };

	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static Date parseDate(String s) {
		if (isEmpty(s)) {
			return null;
		}
		try {
			return new SimpleDateFormat("yyyy-MM-dd").parse(s.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	public static String formatDate(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	/** The begin date of the quoted policy (commercial first, else compulsory); null if none. */
	public static Date getInsureDate(Context context) {
		AppConfig config = AppConfig.getInstance(context);
		Date date = parseDate(config.getBizQuote());
		return date != null ? date : parseDate(config.getForceQuote());
	}

	/**
	 * The next time (ms) of the insurance reminder (insure true) or of the vehicle check reminder;
	 * 0 when there is none.
	 */
	public static long getNextAlertTime(Context context, boolean insure) {
		long now = System.currentTimeMillis();
		if (insure) {
			Date date = getInsureDate(context);
			if (date == null) {
				return 0;
			}
			for (int days : INSURE_ALERT_DAYS) {
				Calendar c = alertDay(date);
				c.add(Calendar.DAY_OF_MONTH, -days);
				if (c.getTimeInMillis() > now) {
					return c.getTimeInMillis();
				}
			}
			return 0;
		}
		Date first = parseDate(AppConfig.getInstance(context).getFirstLaunchDate());
		if (first == null) {
			return 0;
		}
		Calendar c = alertDay(first);
		while (c.getTimeInMillis() <= now) {
			c.add(Calendar.YEAR, 1);
		}
		return c.getTimeInMillis();
	}

	private static Calendar alertDay(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.set(Calendar.HOUR_OF_DAY, ALERT_HOUR);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}

	/** The last segment of a path or URL. */
	public static String getFileName(String path) {
		if (path == null) {
			return null;
		}
		return path.substring(path.lastIndexOf('/') + 1);
	}

	public static int dip2px(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** Joins element names into a path for xml.XmlNode, e.g. "a/b/c". */
	public static String buildXmlPath(String... names) {
		return TextUtils.join("/", names);
	}

	public static void hideKeyboard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
