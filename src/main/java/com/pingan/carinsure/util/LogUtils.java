/*
 * Logs at error level, tagged with the caller's class name, only while ServerConfig.debug is true.
 */
package com.pingan.carinsure.util;

import android.util.Log;

import com.pingan.carinsure.config.ServerConfig;

public class LogUtils {
	
	public static final String TAG = LogUtils.class.getName();

	public static void logDebug(Class<?> cls, String message) {
		if (ServerConfig.debug) {
			Log.e(cls.getName(), message);
		}
	}
	
}
