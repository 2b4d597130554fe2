package com.pingan.carinsure.app;

import android.content.Context;

import com.pingan.carinsure.activity.ThemeManager;
import com.pingan.carinsure.util.AppConfig;

/**
 * Start-up of the car insurance home screens: the theme chosen in the settings is set, so that the
 * screens opened from the home screen draw in it.
 */
public final class AppInitializer {

	public static void init(Context context) {
		ThemeManager.setTheme(AppConfig.getInstance(context).getThemeId());
	}
}
