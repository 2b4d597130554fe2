package com.pingan.carinsure.ui;

import android.widget.Toast;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to the SMS request: flag records that a code went out.
 */
final class SendSmsCallback extends AjaxCallBack<Object> {

	final OrdinaryRegisterActivity activity;

	SendSmsCallback(OrdinaryRegisterActivity activity) {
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
				activity.flag = true;
				Toast.makeText(activity, "动态码已发送，请注意查收", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(activity, "动态码发送失败，请稍候重试", Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
