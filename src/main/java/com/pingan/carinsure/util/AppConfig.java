package com.pingan.carinsure.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings of the car insurance home screens (activity/), kept in the preferences file
 * "carinsure_config": first launch date, launch record, theme (0 or 4), promotion switch, login
 * state and the policy begin dates that the quote page reports.
 */
public final class AppConfig {

	private static AppConfig instance;

	private final Context context;
	private final SharedPreferences prefs;

	private AppConfig(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences("carinsure_config", Context.MODE_PRIVATE);
	}

	/** The settings of the running application. */
	public static synchronized AppConfig getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app) {
			instance = new AppConfig(app);
		}
		return instance;
	}

	public String getFirstLaunchDate() {
		return prefs.getString("first_launch_date", null);
	}

	public void setFirstLaunchDate(String date) {
		prefs.edit().putString("first_launch_date", date).commit();
	}

	public String getLaunchRecord() {
		return prefs.getString("launch_record", null);
	}

	public void setLaunchRecord(String record) {
		prefs.edit().putString("launch_record", record).commit();
	}

	/** The theme chosen in the settings screen: 0 (default) or 4. */
	public int getThemeId() {
		return prefs.getInt("theme_id", 0);
	}

	public void setThemeId(int themeId) {
		prefs.edit().putInt("theme_id", themeId).commit();
	}

	public boolean isPromotionEnabled() {
		return prefs.getBoolean("promotion_enabled", true);
	}

	public void setPromotionEnabled(boolean enabled) {
		prefs.edit().putBoolean("promotion_enabled", enabled).commit();
	}

	public boolean isLogin() {
		return prefs.getBoolean("login", false);
	}

	public void setLogin(boolean login) {
		prefs.edit().putBoolean("login", login).commit();
	}

	/** Begin date (yyyy-MM-dd) of the commercial policy of the last quote. */
	public String getBizQuote() {
		return prefs.getString("biz_quote", null);
	}

	public void setBizQuote(String date) {
		prefs.edit().putString("biz_quote", date).commit();
	}

	/** Begin date (yyyy-MM-dd) of the compulsory policy of the last quote. */
	public String getForceQuote() {
		return prefs.getString("force_quote", null);
	}

	public void setForceQuote(String date) {
		prefs.edit().putString("force_quote", date).commit();
	}
}
