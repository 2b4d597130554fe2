package com.pingan.carinsure.ui;

import android.widget.Toast;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to the picture-code check: on "success" the SMS code is sent to the phone.
 */
final class GetCodeCallback extends AjaxCallBack<Object> {

	final OrdinaryRegisterActivity activity;

	GetCodeCallback(OrdinaryRegisterActivity activity) {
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
				OrdinaryRegisterActivity.sendSmsCode(activity);
			} else {
				Toast.makeText(activity, "图片验证码验证失败", Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
