package com.pingan.core.data;

import android.content.Context;

/**
 * The data collector's process-wide state: the application context and the number of rows cached.
 */
public class AppGlobal {
	private static Context sContext;
	private static int sDBRecordCount;

	public static void setApplicationContext(Context context) {
		sContext = context.getApplicationContext();
	}

	public static Context getApplicationContext() {
		return sContext;
	}

	public static synchronized int getDBRecordCount() {
		return sDBRecordCount;
	}

	public static synchronized void setDBRecordCount(int count) {
		sDBRecordCount = count;
	}
}
