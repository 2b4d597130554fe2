package com.jallelia.sdk.common.utils;

import android.util.Log;

/**
 * Log of the cashier SDK.
 */
public class PAUtils {
	public static final String TAG = "PAUnionCashier";

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}
}
