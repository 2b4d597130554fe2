package com.pingan.carinsure;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Registered in MainActivity.onCreate for the menuToggle and menuShowTitle actions.
 */
public class MainActivity$MenuToggleReceiver extends BroadcastReceiver {
	public MainActivity$MenuToggleReceiver(MainActivity argActivity){
		super();
		activity = argActivity;
	}

	final MainActivity activity;

	@Override
	public void onReceive(Context context, Intent intent) {
		String mAction = intent.getAction();
		// A null action is ignored.
		if(mAction == null) return;
		Log.e("MenuToggleReceiver", "action:" + mAction +
				";contextName = " + intent.getStringExtra("ContextName"));
		// The condition reduces to action equals menuShowTitle, so the menuToggle action has no
		// effect.
		if (!mAction.equals("com.pingan.carinsure.menuToggleReceiver.action.menuToggle")
				&& mAction.equals("com.pingan.carinsure.menuToggleReceiver.action.menuShowTitle")) {
			activity.showTitleBar();
		}
	}
}
