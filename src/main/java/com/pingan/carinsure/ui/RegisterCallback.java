package com.pingan.carinsure.ui;

import android.widget.Toast;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to the registration: on success the host switches to its login tab.
 */
final class RegisterCallback extends AjaxCallBack<Object> {

	final OrdinaryRegisterActivity activity;

	RegisterCallback(OrdinaryRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onStart() {
		super.onStart();
		if (activity.loadingDialog != null && !activity.loadingDialog.isShowing()) {
			activity.loadingDialog.show();
		}
	}

	@Override
	public final void onFailure(Throwable t, String strMsg) {
		super.onFailure(t, strMsg);
		RegisterHandler.sendFailure(activity, t);
	}

	@Override
	public final void onSuccess(Object t) {
		super.onSuccess(t);
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
		if (t == null) {
			return;
		}
		try {
			JSONObject json = new JSONObject(t.toString());
			if (json.optString("status").equals("success")) {
				Toast.makeText(activity, "注册成功，请登录", Toast.LENGTH_SHORT).show();
				if (activity.getParent() instanceof OrdinaryActionTabActivity) {
					((OrdinaryActionTabActivity) activity.getParent()).showLoginTab();
				}
			} else {
				Toast.makeText(activity, json.optString("msg"), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
