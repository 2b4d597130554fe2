package com.pingan.carinsure.ui;

import android.widget.Toast;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to the SMS code check: on "success" the register sign is requested.
 */
final class ActiveRegisterCallback extends AjaxCallBack<Object> {

	final OrdinaryRegisterActivity activity;

	ActiveRegisterCallback(OrdinaryRegisterActivity activity) {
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
				OrdinaryRegisterActivity.requestTicket(activity);
			} else {
				Toast.makeText(activity, "动态码错误，请重新输入", Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
