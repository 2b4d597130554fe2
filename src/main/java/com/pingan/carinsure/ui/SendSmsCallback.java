package com.pingan.carinsure.ui;

import android.widget.Toast;

import org.json.JSONObject;

/**
 * Reply to the SMS request: flag records that a code went out.
 */
final class SendSmsCallback extends RegisterStepCallback {

	SendSmsCallback(OrdinaryRegisterActivity activity) {
		super(activity);
	}

	@Override
	void onJson(JSONObject json) {
		if (json.optString("status").equals("success")) {
			activity.flag = true;
			Toast.makeText(activity, "动态码已发送，请注意查收", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity, "动态码发送失败，请稍候重试", Toast.LENGTH_SHORT).show();
		}
	}
}
