package com.pingan.carinsure.util;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.pingan.carinsure.activity.member.MemberRegisterActivity;
import com.pingan.carinsure.activity.pushnotify.MyAlertBroadcastReceiver;
import com.pingan.carinsure.config.AppConstants;
import com.pingan.carinsure.view.LoadingDialog;

/**
 * Helpers of the car insurance home screens (activity/): page addresses and script calls of the
 * web screens, the loading dialog, the OK/cancel dialog, the member login state, first launch,
 * the reminder alarms and the last location fix.
 */
public final class AppUtil {

	private static LoadingDialog loadingDialog;
	private static DialogListener dialogListener;
	private static DialogCallback dialogCallback;
	private static String location = "";

	/** The address of a page of the web screens, e.g. "member/login.html". */
	public static String buildPageUrl(String page) {
		return AppConstants.pageUrl + page;
	}

	/** A full address stays as it is; a page path gets the page host. */
	public static String resolveUrl(String url) {
		if (DateUtil.isEmpty(url) || url.contains("://") || url.startsWith("javascript:")) {
			return url;
		}
		return buildPageUrl(url);
	}

	/** "javascript:fn(arg)", the call of a page function with an argument (none when null). */
	public static String buildJsCall(String function, String arg) {
		return "javascript:" + function + "(" + (arg == null ? "" : arg) + ")";
	}

	public static void showLoading(Activity activity) {
		showLoading(activity, activity.getString(com.pingan.carinsure.R.string.loading));
	}

	public static void showLoading(Activity activity, String text) {
		if (loadingDialog == null || loadingDialog.getOwnerActivity() != activity) {
			dismissLoading();
			loadingDialog = new LoadingDialog(activity);
			loadingDialog.setOwnerActivity(activity);
		}
		loadingDialog.setDialogText(text);
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	public static void dismissLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		loadingDialog = null;
	}

	public static boolean isLogin(Context context) {
		return AppConfig.getInstance(context).isLogin();
	}

	public static void logout(Context context) {
		AppConfig.getInstance(context).setLogin(false);
	}

	/**
	 * The login or register page reported a login: the member is logged in; the login screen
	 * returns 101, the register screen 111 to the login screen that opened it.
	 */
	public static void handleReturnValue(Activity activity) {
		AppConfig.getInstance(activity).setLogin(true);
		activity.setResult(activity instanceof MemberRegisterActivity ? 111 : 101);
		activity.finish();
	}

	/** What marks a launch: the app's version. */
	public static String getLaunchRecord(Context context) {
		return AppHelper.getVersionName(context);
	}

	/** First launch of this version: its launch record is not saved yet. */
	public static boolean isFirstLaunch(Context context) {
		return !getLaunchRecord(context).equals(AppConfig.getInstance(context).getLaunchRecord());
	}

	public static void saveLaunchRecord(String record, Context context) {
		AppConfig.getInstance(context).setLaunchRecord(record);
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void setDialogListener(DialogListener listener) {
		dialogListener = listener;
	}

	public static void setDialogCallback(DialogCallback callback) {
		dialogCallback = callback;
	}

	/** A dialog with the message and two buttons; OK tells the dialog listener, cancel the callback. */
	public static void showDialog(Context context, String ok, String cancel, String message) {
		final DialogListener listener = dialogListener;
		final DialogCallback callback = dialogCallback;
		new AlertDialog.Builder(context).setMessage(message).setPositiveButton(ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null) {
					listener.onConfirm();
				}
			}
		}).setNegativeButton(cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (callback != null) {
					callback.onCancel();
				}
			}
		}).show();
	}

	/** Arms the reminder at the given time: MyAlertBroadcastReceiver, flag 1 insurance, 0 vehicle check. */
	public static void setAlarm(Context context, long time, boolean insure) {
		int flag = insure ? 1 : 0;
		Intent intent = new Intent(context, MyAlertBroadcastReceiver.class);
		intent.putExtra("flag", flag);
		PendingIntent operation = PendingIntent.getBroadcast(context, flag, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.set(AlarmManager.RTC_WAKEUP, time, operation);
	}

	/** Keeps the last location fix for getLocation. */
	public static void setLocation(double latitude, double longitude) {
		location = latitude + "," + longitude;
	}

	/** "latitude,longitude" of the last location fix; empty before the first. */
	public static String getLocation() {
		return location;
	}
}
