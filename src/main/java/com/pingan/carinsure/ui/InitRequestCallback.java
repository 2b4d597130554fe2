package com.pingan.carinsure.ui;

import org.json.JSONObject;

/**
 * Reply to the register init request: keeps the appId and asks for the picture code.
 */
final class InitRequestCallback extends RegisterStepCallback {

	InitRequestCallback(OrdinaryRegisterActivity activity) {
		super(activity);
	}

	@Override
	void onJson(JSONObject json) {
		activity.appId = json.optString("appId");
		OrdinaryRegisterActivity.requestPicCode(activity);
	}
}
