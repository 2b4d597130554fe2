package com.pingan.carinsure.ui;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to one of the register requests: the loading dialog shows while it runs, a failure goes
 * to RegisterHandler.sendFailure, and a body is parsed and handed to onJson.
 */
abstract class RegisterStepCallback extends AjaxCallBack<Object> {

	final OrdinaryRegisterActivity activity;

	RegisterStepCallback(OrdinaryRegisterActivity activity) {
		this.activity = activity;
	}

	/** The step's own part, with the parsed reply. */
	abstract void onJson(JSONObject json);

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
			onJson(new JSONObject(t.toString()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
