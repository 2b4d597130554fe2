/*
 * Polls the server for new push messages. Each start command posts the last saved messageId to the
 * message list URL, and PollingCallback shows the reply as a notification built from the template
 * prepared in onCreate.
 */
package com.pingan.carinsure.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.pingan.carinsure.R;
import com.pingan.carinsure.config.ApiUrls;
import com.pingan.carinsure.util.CryptoPrefs;
import com.pingan.carinsure.util.RequestParams;

import net.tsz.afinal.FinalHttp;

public class PollingService extends Service {

	Notification notification;
	NotificationManager notificationManager;
	Context context;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		// 通知服务
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		notification = new Notification();
		notification.icon =R.drawable.icon;

		notification.defaults |= Notification.DEFAULT_VIBRATE;
		// The pattern starts with no delay, then alternates 100 ms on, 200 ms off and 300 ms on.
		long[] vibrate_array = { 0, 100, 200, 300 };
		notification.vibrate = vibrate_array;
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		context = this;

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		RequestParams params = new RequestParams();
		params.put("messageId", CryptoPrefs.getDecrypted(context, "messageId",""));
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post(ApiUrls.messageListUrl,params,new PollingCallback(this));

		// START_STICKY asks the system to recreate the service after it is killed, which runs
		// onStartCommand and so polls again.
		return START_STICKY;
	}
}
