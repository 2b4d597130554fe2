/*
 * Reacts to connectivity broadcasts by checking the mobile and Wi-Fi network states and showing a
 * short toast when neither one is connected.
 */
package com.pingan.carinsure.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class MyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobileNetworkInfo = manager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiNetworkInfo = manager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		// a network type the device does not support is reported as null
		if ((mobileNetworkInfo == null || !mobileNetworkInfo.isConnected())
				&& (wifiNetworkInfo == null || !wifiNetworkInfo.isConnected())) {
			// Reached only when each network type is unsupported or disconnected, so a single
			// connected link of either kind suppresses the toast.
			Toast.makeText(context, "检测到无网络", Toast.LENGTH_SHORT).show();
		} else if ((wifiNetworkInfo == null || !wifiNetworkInfo.isConnected())
				&& mobileNetworkInfo.isConnected()) {

		}
	}

}
