/*
 * Installs itself as the process-wide handler for uncaught exceptions. It logs each one, appends
 * the thread name and stack trace to crash.log under the app's files directory, then passes the
 * exception to the handler that was installed before it. init must run first, since context and
 * the chained handler are only set there.
 */
package com.pingan.carinsure.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * 未捕获异常处理: 把异常栈写入 files/crash.log, 再交给系统原有的处理器.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static CrashHandler instance;
	private Thread.UncaughtExceptionHandler defaultHandler;
	private Context context;

	private CrashHandler() {
	}

	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		// The previous handler is saved before this one is installed, so the crash can still reach
		// it.
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("CrashHandler", "uncaught exception in " + thread.getName(), ex);
		try {
			// Opened in append mode, so each crash adds to the log; the first line of each entry
			// is the epoch time in milliseconds and the thread name.
			PrintWriter writer = new PrintWriter(new FileWriter(new File(context.getFilesDir(), "crash.log"), true));
			writer.println(System.currentTimeMillis() + " " + thread.getName());
			ex.printStackTrace(writer);
			writer.close();
		} catch (Exception e) {
			Log.e("CrashHandler", "cannot write crash.log", e);
		}
		// Runs even when writing the log failed, so the crash still ends the way it would without
		// this handler.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
