/*
 * Reads and writes string values in one private SharedPreferences file that every key shares.
 */
package com.pingan.mobilecarinsure.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 车险报价的本地存储
 */
public class SPTool {
	private static final String SP_NAME = "mobilecarinsure";

	public static String getString(Context context, String key, String defValue) {
		return sp(context).getString(key, defValue);
	}

	public static void putString(Context context, String key, String value) {
		// commit writes synchronously on the calling thread; its success flag is not passed back
		// to the caller.
		sp(context).edit().putString(key, value).commit();
	}

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}
}
