package com.pingan.carinsure.ui;

import org.json.JSONObject;

/**
 * Reply to the sign request: keeps the sign and submits the registration.
 */
final class RegisterTicketCallback extends RegisterStepCallback {

	RegisterTicketCallback(OrdinaryRegisterActivity activity) {
		super(activity);
	}

	@Override
	void onJson(JSONObject json) {
		if (json.optString("status").equals("success")) {
			activity.signature = json.optString("sign");
			OrdinaryRegisterActivity.submitRegister(activity);
		}
	}
}
