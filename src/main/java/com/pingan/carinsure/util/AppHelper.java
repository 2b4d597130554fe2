/*
 * Static helpers shared across the app's screens, none keeping state: connectivity checks, login
 * detection from the encrypted preferences, device and screen facts, version info, storage paths,
 * bitmap decoding and scaling, and format checks for user input.
 */
package com.pingan.carinsure.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.pingan.carinsure.config.ServerConfig;

import java.io.File;

/**
 * 应用常用工具: 网络, 登录状态, 设备, 屏幕, 版本, 图片和输入校验.
 */
public final class AppHelper {

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service and having no active network both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isWifiConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// Being connected is not enough: the active network must also be Wi-Fi, so a phone on
		// mobile data gives false.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** 已登录: 保存了登录名或票据 */
	public static boolean isLoggedIn(Context context) {
		return !TextUtils.isEmpty(CryptoPrefs.getDecrypted(context, "userName", ""))
				|| !TextUtils.isEmpty(CryptoPrefs.getDecrypted(context, "pa18_user_ticket", ""));
	}

	/** 设备号: IMEI, 取不到时用 ANDROID_ID */
	public static String getDeviceId(Context context) {
		String id = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Any exception here, such as one for a missing phone permission, falls through to the
			// ANDROID_ID path.
			id = tm.getDeviceId();
		} catch (Exception e) {
			id = null;
		}
		return TextUtils.isEmpty(id) ? getDeviceId2(context) : id;
	}

	/** 设备号: ANDROID_ID */
	public static String getDeviceId2(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// Never returns null, so callers such as the splash registration can put it straight into
		// request params.
		return id == null ? "" : id;
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/** 状态栏高度, 取不到时为0 */
	public static int getStatusBarHeight(Activity activity) {
		Resources res = activity.getResources();
		int id = res.getIdentifier("status_bar_height", "dimen", "android");
		// Looked up by name in the platform's resources; an id of 0 means the name is not defined
		// there.
		return id > 0 ? res.getDimensionPixelSize(id) : 0;
	}

	public static String getChannelId(Context context) {
		// The channel is read from ServerConfig, not from the context.
		return ServerConfig.channelCode;
	}

	public static String getVersionName(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionName;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getAppVersionName(Context context) {
		return getVersionName(context);
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	/** 图片缓存目录 */
	public static String getCachePath() {
		// Only builds the path under external storage; the folder is not created here.
		return new File(Environment.getExternalStorageDirectory(), "InsuranceShop" + File.separator + "cache").getAbsolutePath();
	}

	/** 建立下载目录, 外部存储不可写时返回false */
	public static boolean prepareDownload(Context context) {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return false;
		}
		File dir = new File(FileUtils.pdfDir);
		// True when the PDF folder already exists or was just created; mkdirs gives false if it
		// cannot be made.
		return dir.exists() || dir.mkdirs();
	}

	public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);
		int sample = 1;
		// Doubles the sample while the next halving still meets both targets. For 1000x800 asked
		// at 200x200 it goes 1, 2, 4 and stops before 8 (125 < 200), decoding at 250x200. A zero
		// or negative target keeps 1.
		while (reqWidth > 0 && reqHeight > 0 && options.outWidth / (sample * 2) >= reqWidth
				&& options.outHeight / (sample * 2) >= reqHeight) {
			sample *= 2;
		}
		options.inSampleSize = sample;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resId, options);
	}

	public static Bitmap decodeBase64Bitmap(String base64) {
		try {
			byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
			// Bad base64 throws and gives null; bytes that are not an image also give null from
			// decodeByteArray.
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (Exception e) {
			return null;
		}
	}

	/** 放大两倍显示 (验证码图片) */
	public static Bitmap scaleBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		// A 60x20 code image becomes 120x40, filtered to smooth the enlargement.
		return Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * 2, bitmap.getHeight() * 2, true);
	}

	public static String capitalize(String s) {
		if (TextUtils.isEmpty(s)) {
			return s;
		}
		return Character.toUpperCase(s.charAt(0)) + s.substring(1);
	}

	/** end之前的四位显示为*, 如 maskMiddle("13812345678", 7) 为 138****5678. */
	public static String maskMiddle(String s, int end) {
		if (s == null || s.length() < end) {
			return s;
		}
		// When fewer than four characters come before end, all of them are masked:
		// maskMiddle("abc", 2) gives "**c".
		int start = Math.max(0, end - 4);
		StringBuilder sb = new StringBuilder(s.substring(0, start));
		for (int i = start; i < end; i++) {
			sb.append('*');
		}
		return sb.append(s.substring(end)).toString();
	}

	public static boolean isMobileNumber(String s) {
		// Eleven digits, starting with 1 and then 3 to 9.
		return s != null && s.matches("^1[3-9]\\d{9}$");
	}

	public static boolean isEmail(String s) {
		return s != null && s.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	}

	public static boolean isChineseOnly(String s) {
		// Only the basic CJK ideograph range; an empty string fails because at least one character
		// is required.
		return s != null && s.matches("^[\\u4e00-\\u9fa5]+$");
	}

	public static boolean isAlphabetic(String s) {
		return s != null && s.matches("^[A-Za-z]+$");
	}
}
