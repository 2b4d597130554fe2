/*
 * Final step of registration: a success sends the user to log in, and any other status shows the
 * server's msg text.
 */
package com.pingan.carinsure.ui;

import android.widget.Toast;

import org.json.JSONObject;

/**
 * Reply to the registration: on success the host switches to its login tab.
 */
final class RegisterCallback extends RegisterStepCallback {

	RegisterCallback(OrdinaryRegisterActivity activity) {
		super(activity);
	}

	@Override
	void onJson(JSONObject json) {
		if (json.optString("status").equals("success")) {
			Toast.makeText(activity, "注册成功，请登录", Toast.LENGTH_SHORT).show();
			// Only when the screen runs inside the tab host; standalone, getParent() is null and
			// only the toast shows.
			if (activity.getParent() instanceof OrdinaryActionTabActivity) {
				((OrdinaryActionTabActivity) activity.getParent()).showLoginTab();
			}
		} else {
			Toast.makeText(activity, json.optString("msg"), Toast.LENGTH_SHORT).show();
		}
	}
}
