package com.valvabex.hybridframe.base;

/**
 * Keys of the hybrid frame's preferences.
 */
public class PafMessageFlag {
	/** Time of the first node of the last start-up record (Event). */
	public static final String KEY_MODE_PAF_WEBVIEW_START_TIME = "key_mode_paf_webview_start_time";
}
