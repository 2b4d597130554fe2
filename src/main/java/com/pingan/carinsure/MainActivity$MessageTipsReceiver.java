package com.pingan.carinsure;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Holds the activity only to react to the REFRESH action.
 */
public class MainActivity$MessageTipsReceiver extends BroadcastReceiver {

	final MainActivity activity;

	public MainActivity$MessageTipsReceiver(MainActivity argActivity) {
		super();
		activity = argActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// The REFRESH action is only logged and changes no state.
		if (action.equals("com.pingan.carinsure.action.MessageTipsReceiver.REFRESH")) {
			Log.e("messageTipsReceiver", "alarm =" + action);
		}
	}
}
