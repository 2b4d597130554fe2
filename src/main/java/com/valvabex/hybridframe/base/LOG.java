/*
 * Level-filtered wrapper around android.util.Log, plus a daily file log. v, d, i, w and e print to
 * logcat only when their level is at least LOGLEVEL, which starts at ERROR. f hands messages to a
 * background HandlerThread that appends them to a file on external storage. That thread exists
 * only after a setLogLevel call has run initDailyLog, and f calls made before then are dropped.
 */
package com.valvabex.hybridframe.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LOG {

	private static final boolean CONDITIONAL_DEBUG = false;

	public static final int VERBOSE = 2;

	public static final int DEBUG = 3;

	public static final int INFO = 4;

	public static final int WARN = 5;

	public static final int ERROR = 6;

	private static final int MSG_CODE_ONE = 1;

	private static final String MSG_KEY_TAG = "msg_key_tag";

	private static final String MSG_KEY_MSG = "msg_key_msg";

	private static final String DAILY_LOG_LATEST = "daily_log_latest";

	private static final String DAILY_LOG_NAME = "DailyLog";

	private static HandlerThread mThread;

	private static Handler mHandler;

	private static SimpleDateFormat mDateFormat;

	private static BufferedWriter mWriter;

	/**
	 * Lowest level that reaches logcat. Example: with WARN (5), w and e print, while i (4), d and
	 * v do not.
	 */
	private static int LOGLEVEL = ERROR;

	public static void d(String tag, String msg) {
		if (DEBUG >= LOGLEVEL)
			Log.d(tag, msg);
	}

	// Silent logging is disabled: these calls do nothing.
	public static void c(String tag, String msg) {
	}

	public static void c(String tag, String formatMsg, Object... msg) {
	}

	public static void c(String tag, Throwable t) {
	}

	public static void d(String tag, String msg, Throwable e) {
		if (DEBUG >= LOGLEVEL)
			Log.d(tag, msg, e);
	}

	public static void d(String tag, String formatMsg, Object... msg) {
		if (DEBUG >= LOGLEVEL)
			Log.d(tag, String.format(formatMsg, msg));
	}

	/**
	 * tag holds the current log file name here. The file recorded at the previous init is deleted
	 * only when its path differs, so a restart on the same day keeps appending to that day's file.
	 */
	private static void deleteLastLog(String tag, String lastFilePath) {
		if (!TextUtils.isEmpty(lastFilePath) && !tag.equals(lastFilePath)) {
			new File(lastFilePath).delete();
		}
	}

	public static void e(String tag, String msg) {
		if (ERROR >= LOGLEVEL)
			Log.e(tag, msg);
	}

	public static void e(String tag, String msg, Throwable e) {
		if (ERROR >= LOGLEVEL)
			Log.e(tag, msg, e);
	}

	public static void e(String tag, String formatMsg, Object... msg) {
		if (ERROR >= LOGLEVEL)
			Log.e(tag, String.format(formatMsg, msg));
	}

	public static void f(String tag, String msg) {
		// Without the thread from initDailyLog, the message is dropped.
		if (mHandler != null) {
			Message message = mHandler.obtainMessage(MSG_CODE_ONE);
			Bundle data = new Bundle();
			data.putString(MSG_KEY_TAG, tag);
			data.putString(MSG_KEY_MSG, msg);
			message.setData(data);
			mHandler.sendMessage(message);
		}
	}

	public static void f(String tag, String formatMsg,
			Object... msg) {
		if (mHandler != null) {
			Message message = mHandler.obtainMessage(MSG_CODE_ONE);
			Bundle data = new Bundle();
			data.putString(MSG_KEY_TAG, tag);
			data.putString(MSG_KEY_MSG, String.format(formatMsg, msg));
			message.setData(data);
			mHandler.sendMessage(message);
		}
	}

	public static void f(String tag, Throwable t) {
		if (mHandler != null) {
			Message message = mHandler.obtainMessage(MSG_CODE_ONE);
			Bundle data = new Bundle();
			data.putString(MSG_KEY_TAG, tag);
			StringBuilder sb = new StringBuilder();
			// The text is the throwable's message followed by one line per stack frame; causes are
			// not included.
			sb.append(t.getMessage()).append('\n');
			StackTraceElement[] elements = t.getStackTrace();
			if (elements != null) {
				for (StackTraceElement element : elements) {
					sb.append(element.toString()).append('\n');
				}
			}
			data.putString(MSG_KEY_MSG, sb.toString());
			message.setData(data);
			mHandler.sendMessage(message);
		}
	}

	private static String getLogFileName() {
		// One file per day: the external storage root, an HF-Support folder, and the date in
		// yyyyMMdd form with .txt.
		return new StringBuilder().append(
				Environment.getExternalStorageDirectory().getAbsolutePath())
				.append(File.separator).append("HF-Support")
				.append(File.separator)
				.append(new SimpleDateFormat("yyyyMMdd").format(new Date()))
				.append(".txt").toString();
	}

	public static int getLogLevel() {
		return LOGLEVEL;
	}

	public static void i(String tag, String msg) {
		if (INFO >= LOGLEVEL)
			Log.i(tag, msg);
	}

	public static void i(String tag, String msg, Throwable e) {
		if (INFO >= LOGLEVEL)
			Log.i(tag, msg, e);
	}

	public static void i(String tag, String formatMsg, Object... msg) {
		if (INFO >= LOGLEVEL)
			Log.i(tag, String.format(formatMsg, msg));
	}

	private static void initDailyLog(Context context) {
		// Runs once per process; later setLogLevel calls only change the level.
		if (mThread == null) {
			mThread = new HandlerThread(DAILY_LOG_NAME,
					Process.THREAD_PRIORITY_BACKGROUND);
			mThread.start();
			// f messages are written one at a time on this thread, so the caller never waits for
			// file I/O.
			mHandler = new Handler(mThread.getLooper(), new Handler.Callback() {

				@Override
				public boolean handleMessage(Message msg) {
					Bundle data = msg.getData();
					String tag = data.getString(MSG_KEY_TAG);
					String logMsg = data.getString(MSG_KEY_MSG);
					writeLog(tag, logMsg);
					return true;
				}
			});
			mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			SharedPreferences sp = context.getSharedPreferences(DAILY_LOG_NAME,
					Context.MODE_PRIVATE);
			// Saves the new name in private preferences so that the next init can delete this file
			// once the day has changed.
			String currentFileName = getLogFileName();
			deleteLastLog(currentFileName,
					sp.getString(DAILY_LOG_LATEST, null));
			sp.edit().putString(DAILY_LOG_LATEST, currentFileName).commit();
		}
	}

	private static void initWriter(String fileName) {
		try {
			File logFile = new File(fileName);
			// Creates missing folders and the file, then opens it in append mode so the day's
			// earlier lines are kept. On failure mWriter stays null.
			if (!logFile.exists()) {
				File parentDir = logFile.getParentFile();
				if (!parentDir.exists()) {
					parentDir.mkdirs();
				}
				logFile.createNewFile();
			}
			mWriter = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(logFile, true)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean isLoggable(int level) {
		// True when a message at this level would pass the same check that v through e use.
		return level >= LOGLEVEL;
	}

	/**
	 * Change the log level dynamically
	 * 
	 * @param level
	 *            Log level
	 */
	public static void setLogLevel(Context context, int level) {
		LOGLEVEL = level;
		initDailyLog(context);
		Log.i("CordovaLog", "Changing log level to " + level);
	}

	/**
	 * Change the log level dynamically
	 * 
	 * @param level
	 *            Log level
	 */
	public static void setLogLevel(Context context, String level) {
		// Names are matched exactly and case-sensitively. Any other string leaves the level
		// unchanged but still starts the daily log.
		if ("VERBOSE".equals(level)) {
			LOG.LOGLEVEL = LOG.VERBOSE;
		} else if ("DEBUG".equals(level)) {
			LOG.LOGLEVEL = LOG.DEBUG;
		} else if ("INFO".equals(level)) {
			LOG.LOGLEVEL = LOG.INFO;
		} else if ("WARN".equals(level)) {
			LOG.LOGLEVEL = LOG.WARN;
		} else if ("ERROR".equals(level)) {
			LOG.LOGLEVEL = LOG.ERROR;
		}
		initDailyLog(context);
		Log.i("CordovaLog", "Changing log level to " + level + "(" + LOG.LOGLEVEL + ")");
	}

	public static void v(String tag, String msg) {
		if (VERBOSE >= LOGLEVEL)
			Log.v(tag, msg);
	}

	public static void v(String tag, String msg, Throwable e) {
		if (VERBOSE >= LOGLEVEL)
			Log.v(tag, msg, e);
	}

	public static void v(String tag, String formatMsg, Object... msg) {
		if (VERBOSE >= LOGLEVEL)
			Log.v(tag, String.format(formatMsg, msg));
	}

	public static void w(String tag, String msg) {
		if (WARN >= LOGLEVEL)
			Log.w(tag, msg);
	}

	public static void w(String tag, String msg, Throwable e) {
		if (WARN >= LOGLEVEL)
			Log.w(tag, msg, e);
	}

	public static void w(String tag, String formatMsg, Object... msg) {
		if (WARN >= LOGLEVEL)
			Log.w(tag, String.format(formatMsg, msg));
	}

	static void writeLog(String tag, String msg) {
		// Opens the writer lazily on the first write; the file name chosen then is kept until a
		// write fails.
		if (mWriter == null) {
			initWriter(getLogFileName());
		}
		try {
			String logTime = mDateFormat.format(new Date());
			mWriter.write(logTime + "\t\t\t\t" + tag + "\t\t\t\t" + msg);
			mWriter.newLine();
			// Flushing after each line puts it on disk even if the process dies soon after.
			mWriter.flush();
		} catch (Exception e) {
			Log.w("LOG", "writeLog error, msg : " + msg);
			e.printStackTrace();
			// On any write error the writer is closed and cleared, so the next message tries to
			// open the file again.
			try {
				mWriter.flush();
				mWriter.close();
				mWriter = null;
			} catch (Exception e1) {
				e1.printStackTrace();
				mWriter = null;
			}
		}
	}
}
