/*
 * Shows a reminder notification when an alarm fires and then schedules the next alarm of the same
 * kind. The int extra "flag" picks the kind: 0 is the vehicle-check reminder and 1 is the
 * insurance expiry reminder. Any other value, including the -1 default for a missing extra, shows
 * nothing. Each kind uses its own notification id and PendingIntent request code (0 or 1), so the
 * two never replace each other. After notifying, each kind asks DateUtil for the next alert time
 * and re-arms through AppUtil, which keeps the reminders repeating.
 */
package com.pingan.carinsure.activity.pushnotify;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pingan.carinsure.R;
import com.pingan.carinsure.activity.CarInsureHomeActivity;
import com.pingan.carinsure.util.AppUtil;
import com.pingan.carinsure.util.DateUtil;

import java.util.Date;
import java.util.List;

public class MyAlertBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e("dev_a", "MyAlertBroadcastReceiver =============");
		int flag = intent.getIntExtra("flag", -1);
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(ns);

		Notification notification = new Notification();
		// 设置显示在手机最上边的状态栏的图标
		notification.icon = R.drawable.icon_desktop;
		// 通知时间
		notification.when = System.currentTimeMillis();
		// 通知添加呼吸灯
		notification.defaults |= Notification.DEFAULT_LIGHTS;
		// The LED is green, on for 300 ms and off for 1000 ms. The FLAG_SHOW_LIGHTS bit set below
		// is what makes these values apply.
		notification.ledARGB = 0xff00ff00;
		notification.ledOnMS = 300; // 闪光时间，毫秒
		notification.ledOffMS = 1000;
		
		// 点击消息后，消息自动消失
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		notification.defaults |= Notification.DEFAULT_SOUND;

		switch (flag) {
		// 车检时间提醒
		case 0: {
			Intent appIntent = new Intent();
			// The home screen is attached only when this app is not the top task. Otherwise
			// appIntent opens nothing.
			if (!isAppForeground(context)) {
				appIntent = new Intent(context,
						CarInsureHomeActivity.class);
				appIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			}
			// FLAG_CANCEL_CURRENT discards any earlier pending intent with request code 0, so the
			// intent built just above is the one used.
			PendingIntent vehicleOperation = PendingIntent.getActivity(context, 0,
					appIntent, PendingIntent.FLAG_CANCEL_CURRENT);
			String vehicleTxt = context
					.getString(R.string.time_alert_message);

			// 后面的参数：通知的正文
			notification.setLatestEventInfo(context, null, vehicleTxt,
					vehicleOperation);
			// 把状态条信息传递给通知管理器
			mNotificationManager.notify(0, notification);
			//设置周期通知
			long dateStr = DateUtil.getNextAlertTime(context,false);
			// A result of 0 means there is no next reminder, so the chain of vehicle-check alarms
			// stops here.
			if(dateStr != 0){				
				AppUtil.setAlarm(context, dateStr,false);
			}
			break;
		}
			// 车险到期时间提醒
		case 1: {
			Intent appIntent = new Intent();
			if (!isAppForeground(context)) {
				appIntent = new Intent(context,
						CarInsureHomeActivity.class);
				appIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			}
			PendingIntent insureOperation = PendingIntent.getActivity(context, 1,
					appIntent, PendingIntent.FLAG_CANCEL_CURRENT);

			Date insureDate = DateUtil.getInsureDate(context);
			
			// When getInsureDate returns null, no notification is shown and no next insurance
			// alarm is set.
			if (insureDate != null) {
				// The formatted date fills the placeholder in insure_alert_message through
				// String.format.
				String insurDate = DateUtil.formatDate(insureDate,
						"yyyy-MM-dd");
				
				// 通知消息，消息显示文本
				String insureStr = String.format(
						context.getString(R.string.insure_alert_message),
						insurDate);
				notification.setLatestEventInfo(context, null, insureStr,
						insureOperation);
				mNotificationManager.notify(1, notification);
				//设置周期通知
				long dateStr = DateUtil.getNextAlertTime(context,true);
				if(dateStr != 0){				
					AppUtil.setAlarm(context, dateStr,true);
				}
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * 判断知晓当前界面是否位于前台
	 * 
	 * @param cxt
	 * @return
	 */
	private static boolean isAppForeground(Context cxt) {
		ActivityManager am = (ActivityManager) cxt
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the single top task is checked. The app counts as foreground when that task's top
		// activity belongs to this package.
		List<RunningTaskInfo> taskInfos = am.getRunningTasks(1);
		if (taskInfos.size() > 0) {
			if (cxt.getPackageName().equals(
					taskInfos.get(0).topActivity.getPackageName())) {
				return true;
			}
		}
		return false;
	}
}
