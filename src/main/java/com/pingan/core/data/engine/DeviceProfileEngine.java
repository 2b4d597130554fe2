/*
 * Static helpers that read device identity, system and display facts. getDeviceId builds one
 * identifier and caches it in the "device" preferences. It tries the Wi-Fi MAC, then the IMEI,
 * then a random UUID, hashing the first usable one with SHA-1 through the nested PASHA1 and
 * prefixing its source. Several getters replace an empty value with "unknown", and several catch
 * exceptions and return null. The MAC and IMEI reads depend on the permissions named in their
 * comments.
 */
package com.pingan.core.data.engine;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.pingan.core.data.desede.Hex;
import com.pingan.core.data.log.AppLog;
import com.pingan.core.data.utils.SharedPreferencesUtil;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * android设备的信息引擎
 */

/**
 * @ClassName: DeviceProfileEngine 
 */
public class DeviceProfileEngine {

	private final static String TAG = DeviceProfileEngine.class.getSimpleName();

	final static int GET_IMEI_TIMEOUT = 20000;
	
	
	final static String DEVICE_ID="device_id";

	public static String getDeviceId(Context context) {
		
		String deviceid = (String) SharedPreferencesUtil.getValue(context, "device",  "deviceId", "");
		
		// A stored ID is returned at once, so later changes in MAC or IMEI don't alter an ID while
		// it stays saved.
		if (!TextUtils.isEmpty(deviceid)) {
			
			AppLog.i(TAG, "deviceid get cache:" + deviceid);
			
			return deviceid;
		}
		
		if (TextUtils.isEmpty(deviceid)) {
			String macData = getLocalMacAddress(context);
			// Rejects the fixed address 02:00:00:00:00:00 that Android reports when the real MAC
			// is hidden, so such devices don't all share one ID.
			if (null != macData && !"".equals(macData)
					&& !"02:00:00:00:00:00".equals(macData)) {
				AppLog.i(TAG, "TAG==getDeviceId1==mac===" + macData);
				// SHA-1 yields 20 bytes, so the hash is 40 hex digits and the ID is 45 characters
				// with the AMAC_ prefix.
				deviceid = "AMAC_" + PASHA1.sha1Hash(macData);
			}
		}

		if (TextUtils.isEmpty(deviceid)) {
			// The IMEI is tried only when no usable MAC was found.
			String imeiData = getIMEI(context);
			if (null != imeiData && !"".equals(imeiData)) {
				AppLog.i(TAG, "TAG==getDeviceId1==imei===" + imeiData);
				deviceid = "AIMEI_" + PASHA1.sha1Hash(imeiData);
			}
		}
		if (TextUtils.isEmpty(deviceid)) {
			// Last resort: a fresh random value that stays fixed only through the cache write
			// below.
			String uuidData = getUUID();
			if (null != uuidData && !"".equals(uuidData)) {
				AppLog.i(TAG, "TAG==getDeviceId1==uuid===" + uuidData);
				deviceid = "AUUID_" + PASHA1.sha1Hash(uuidData);
			}
		}
		
		// Saved before returning, so later calls take the early cache path.
		SharedPreferencesUtil.setValue(context, "device", "deviceId", deviceid);
		
		AppLog.i(TAG, "deviceId generate:" + deviceid);
		
		return deviceid;
	}

	/**
	 * 需要权限参数：android.permission.READ_PHONE_STATE
	 * 当出现异常情况时，返回空值
	 *  
	 * @return 当前手机的IMEI号，没有等待
	 */
	public static String getIMEI(Context context) {

		String imei = null;
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Any failure here, such as a missing permission or an absent telephony service, is
			// caught and logged, leaving null.
			imei = tm.getDeviceId();
		} catch (Exception e) {
			AppLog.e(TAG, e.toString());
		}

		return imei;
	}

	/**
	 * 需要权限：android.permission.ACCESS_WIFI_STATE，
	 */
	public static String getLocalMacAddress(Context context) {

		WifiManager wifi;
		String macAddress = null;
		try {
			wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			// WIFI_SERVICE WifiManager
			WifiInfo info = wifi.getConnectionInfo();
			// getConnectionInfo can return null; the address then stays null.
			if (null != info) {
				macAddress = info.getMacAddress();
			}

		} catch (Exception e) {
			AppLog.e(TAG, e.toString());
		}
		return macAddress;
	}

	/**
	 * 获取手机的UUID号
	 * @return 当前手机的UUID号，无需等待
	 */
	private static String getUUID() {

		// Removing the four hyphens leaves the 32 hex digits of the random UUID.
		String uuid = UUID.randomUUID().toString();

		// number of char
		// xxxxxxxx-xxxx-Mxxx-Nxxx-xxxxxxxxxxxx
		// 01234567890123456789012345678901234567
		// 00000000001111111111222222222233333333
		return uuid.substring(0, 8) + uuid.substring(9, 13)
				+ uuid.substring(14, 18) + uuid.substring(19, 23)
				+ uuid.substring(24);
	}

	/**
	 * 功    能 : 检查SDCard是否存在
	 * @return true—— 正常.false —— 不正常
	 */
	public static boolean isExistsSDCard() {
		// Only a read-write mount counts; a read-only or removed card gives false.
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}
	
	/**
	 * 获取手机的制造商，无需等待
	 * @return 当前手机的制造商
	 */
	public static String getManufacturer() {

		String manufacturer = Build.MANUFACTURER;
		if (null == manufacturer || manufacturer.equals("")) {
			manufacturer = "unknown"; 
		}
		return manufacturer;
	}

	/**
	 * 获取手机的操作系统类型，无需等待
	 * @return 获取手机的操作系统类型
	 */
	public static String getOSType() {

		return "Android";
	}

	/**
	 * 获取手机的操作系统版本，无需等待
	 * @return 当前手机的操作系统版本
	 */
	public static String getOSVersion() {

		String osVersion = null;

		try {
			osVersion = Build.VERSION.RELEASE;
			if (null == osVersion || osVersion.equals("")) {
				osVersion = "unknown"; 
			}
		} catch (Exception e) {
			AppLog.e(TAG, e.toString());
		}

		return osVersion;
	}

	/**
	 * 获取设备当前分辨率的高度
	 * @param Activity对象
	 * @return 当前分辨率的高度
	 */
	public static int getResolutionHeight(Activity activity) {

		return activity.getWindowManager().getDefaultDisplay().getHeight();
	}

	/**
	 * 获取设备当前分辨率的宽度
	 * @param Activity对象
	 * @return 当前分辨率的宽度
	 */
	public static int getResolutionWidth(Activity activity) {

		return activity.getWindowManager().getDefaultDisplay().getWidth();
	}

	public static int getScreenDensity(Activity activity) {

		Display display = activity.getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		// density is a float scale factor, and the cast truncates it, so 1.5 becomes 1 and 2.75
		// becomes 2.
		return (int) dm.density;
	}

	public static int getScreenDensityDPI(Activity activity) {

		Display display = activity.getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		// densityDpi is already an integer, such as 160 or 320 dots per inch.
		return dm.densityDpi;
	}

	/**
	 * 获取设备当前分辨率
	 * @return 当前分辨率（格式如:240x320）
	 */
	@SuppressWarnings("deprecation")
	public static String getScreenResolution(Context context) {
		String screenResolution = null;
		try { 
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			int screenWidth = display.getWidth();
			int screenHeight = display.getHeight();
			// A 1080 by 1920 display gives "1080x1920"; a zero size becomes "unknown", and an
			// exception leaves null.
			screenResolution = screenWidth + "x" + screenHeight;
			if (null == screenResolution || screenResolution.equals("")
					|| screenResolution.equals("x")
					|| screenResolution.equals("0x0")) {
				screenResolution = "unknown"; 
			}

		} catch (Exception e) {
			AppLog.e(TAG, e.toString());
		}

		return screenResolution;
	}

	/**
	 * 获取手机当前绑定的手机号，无需等待
	 * @return 当前绑定手机号，若没有则为空
	 */
	public static String getPhoneNumber(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Unlike getIMEI, this method has no catch, so exceptions such as a missing permission
		// reach the caller. The platform can also return null or empty here.
		return telephonyManager.getLine1Number();
	}

	/**
	 * 获取手机的型号，无需等待
	 * @return 当前手机的型号
	 */
	public static String getModel() {

		String model = null;

		try {
			// The empty catch leaves null if reading the model fails.
			model = android.os.Build.MODEL;

			if (null == model || model.equals("")) {
				model = "unknown"; 
			}
		} catch (Exception e) {
		}

		return model;
	}

	/**
	 * 能 : 判断设备是否为Flyme OS
	 * 
	 */
	public static boolean isFlymeOS() {
		// Exact, case-sensitive match on the brand string; any other value gives false.
		if ("Meizu".equals(android.os.Build.BRAND)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 获取SHA-1对象，并计算字符串摘要的工具包
	 */
	static class PASHA1 {

		private static final String SHA1 = "SHA-1";

		private PASHA1() {
		}

		/**
		 * 获取字符串的sha-1摘要
		 * 
		 * @param text 原文
		 * @return 摘要的十六进制字符串，出错时为空
		 */
		public static String sha1Hash(final String text) {

			String ret = null;

			try {
				// A new digest for each call keeps concurrent calls from sharing state.
				MessageDigest digest = MessageDigest.getInstance(SHA1);
				// A null text throws NullPointerException, which neither catch handles.
				digest.update(text.getBytes("UTF-8"));
				byte[] digestBytes = digest.digest();
				ret = Hex.bytesToHex(digestBytes);

			} catch (NoSuchAlgorithmException e) {
				
			} catch (UnsupportedEncodingException e) {
				
			}
			
			// Null only when SHA-1 or UTF-8 is unavailable; otherwise 40 lowercase hex digits.
			return ret;
		}
	}
}
