/*
 * Static helpers: a connectivity check through the system ConnectivityManager, and a device
 * description string built from android.os.Build fields.
 */
package com.pingan.mobilecarinsure.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

public class CommTool {

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns false when the service is unavailable or there is no active network; a network
		// that exists but is still connecting also counts as not connected.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 手机信息，每项以","结尾，如 "model=X,release=4.4,sdk=19,"
	 */
	public static String getMobileInfo(Context context) {
		StringBuilder sb = new StringBuilder();
		sb.append("model=").append(Build.MODEL).append(",");
		sb.append("release=").append(Build.VERSION.RELEASE).append(",");
		sb.append("sdk=").append(Build.VERSION.SDK_INT).append(",");
		return sb.toString();
	}
}
