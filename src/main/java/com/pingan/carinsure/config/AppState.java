package com.pingan.carinsure.config;

/**
 * Whether the main screen (MainActivity) is running; set by MainActivity itself.
 */
public final class AppState {
	public static boolean mainActivityStarted = false;
}
