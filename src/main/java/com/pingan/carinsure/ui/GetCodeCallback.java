package com.pingan.carinsure.ui;

import android.widget.Toast;

import org.json.JSONObject;

/**
 * Reply to the picture-code check: on "success" the SMS code is sent to the phone.
 */
final class GetCodeCallback extends RegisterStepCallback {

	GetCodeCallback(OrdinaryRegisterActivity activity) {
		super(activity);
	}

	@Override
	void onJson(JSONObject json) {
		if (json.optString("status").equals("success")) {
			OrdinaryRegisterActivity.sendSmsCode(activity);
		} else {
			Toast.makeText(activity, "图片验证码验证失败", Toast.LENGTH_SHORT).show();
		}
	}
}
