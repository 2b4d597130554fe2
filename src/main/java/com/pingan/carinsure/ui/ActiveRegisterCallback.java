package com.pingan.carinsure.ui;

import android.widget.Toast;

import org.json.JSONObject;

/**
 * Reply to the SMS code check: on "success" the register sign is requested.
 */
final class ActiveRegisterCallback extends RegisterStepCallback {

	ActiveRegisterCallback(OrdinaryRegisterActivity activity) {
		super(activity);
	}

	@Override
	void onJson(JSONObject json) {
		if (json.optString("status").equals("success")) {
			OrdinaryRegisterActivity.requestTicket(activity);
		} else {
			Toast.makeText(activity, "动态码错误，请重新输入", Toast.LENGTH_SHORT).show();
		}
	}
}
