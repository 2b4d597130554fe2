package com.pingan.carinsure.ui;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to the sign request: keeps the sign and submits the registration.
 */
final class RegisterTicketCallback extends AjaxCallBack<Object> {

	final OrdinaryRegisterActivity activity;

	RegisterTicketCallback(OrdinaryRegisterActivity activity) {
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
				activity.signature = json.optString("sign");
				OrdinaryRegisterActivity.submitRegister(activity);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
