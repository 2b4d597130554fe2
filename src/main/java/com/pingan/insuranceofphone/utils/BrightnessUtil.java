package com.pingan.insuranceofphone.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.os.Build;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * Screen brightness of the card check page. The level (0-255) is set on the activity's window,
 * so it holds while the page shows and ends with it; the system's automatic mode is switched only
 * where the app may write system settings.
 */
public class BrightnessUtil {

	public static boolean isAutoBrightness(ContentResolver resolver) {
		try {
			return Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE)
					== Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
		} catch (Settings.SettingNotFoundException e) {
			return false;
		}
	}

	/** The window's level if one was set, else the system's (0-255). */
	public static int getScreenBrightness(Activity activity) {
		float level = activity.getWindow().getAttributes().screenBrightness;
		if (level >= 0) {
			return (int) (level * 255);
		}
		return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
	}

	public static void stopAutoBrightness(Activity activity) {
		setMode(activity, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
	}

	public static void startAutoBrightness(Activity activity) {
		setMode(activity, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
	}

	/** brightness 0-255 */
	public static void setBrightness(Activity activity, int brightness) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.screenBrightness = Math.max(0, Math.min(255, brightness)) / 255f;
		activity.getWindow().setAttributes(lp);
	}

	private static void setMode(Activity activity, int mode) {
		if (Build.VERSION.SDK_INT < 23 || Settings.System.canWrite(activity)) {
			Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
		}
	}
}
