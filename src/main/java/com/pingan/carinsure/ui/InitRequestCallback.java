package com.pingan.carinsure.ui;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to the register init request: keeps the appId and asks for the picture code.
 */
final class InitRequestCallback extends AjaxCallBack<Object> {

	final OrdinaryRegisterActivity activity;

	InitRequestCallback(OrdinaryRegisterActivity activity) {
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
			activity.appId = json.optString("appId");
			OrdinaryRegisterActivity.requestPicCode(activity);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
