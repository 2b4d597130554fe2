/*
 * Reads and writes string values in one private preferences file, which is looked up afresh on
 * every call.
 */
package com.valvabex.hybridframe.base;

import android.content.Context;

/**
 * The hybrid frame's own preferences (file "paf_hybridframe").
 */
public class SharedPreferenceUtils {
	public static final String FILE_NAME = "paf_hybridframe";

	public static void setString(Context context, String key, String value) {
		// commit() writes synchronously, so a getString right after sees the value, at the cost of
		// blocking the caller.
		context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	public static String getString(Context context, String key, String defValue) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, defValue);
	}
}
