package com.jallelia.sdk.common.utils;

/**
 * The cashier's current session (the cookie address the page last set), null when there is none.
 */
public class PASession {
	public static String session;
}
