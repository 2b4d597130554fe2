/*
 * Writes log lines at the levels of android.util.Log. d and i delegate to debug and info, and
 * notice also writes at info level. String.valueOf turns a null message into the text "null".
 */
package com.pingan.carinsure.util;

import android.util.Log;

/**
 * 日志输出, 按级别写入 android.util.Log.
 */
public final class Logger {

	public static void verbose(String tag, String msg) {
		Log.v(tag, String.valueOf(msg));
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		debug(tag, msg);
	}

	public static void info(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		info(tag, msg);
	}

	public static void notice(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void warn(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}
}
