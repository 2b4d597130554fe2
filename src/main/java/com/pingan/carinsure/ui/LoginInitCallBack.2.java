/*
 * Handles the login-setup response for UsernameLoginActivity. On success it copies four values
 * from the JSON into the activity, then calls requestPicCode with those fields already set.
 * onStart shows the loading dialog. Failure or a JSON error dismisses the dialog and posts an
 * error code to loginHandler.
 */
package com.pingan.carinsure.ui;

import android.os.Message;
import android.util.Log;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginInitCallBack extends AjaxCallBack<Object> {

	private final UsernameLoginActivity u;

	LoginInitCallBack(UsernameLoginActivity usernameLoginActivity) {
		this.u = usernameLoginActivity;
	}

	@Override
	public void onFailure(Throwable t, String strMsg) {
		super.onFailure(t, strMsg);
		if (t != null || strMsg != null) {
			if (u.loadingDialog != null && u.loadingDialog.isShowing()) {
				u.loadingDialog.dismiss();
			}
			Message callBackMsg = u.handler.obtainMessage();
			if (t.toString().contains("UnknownHostException")) {
				callBackMsg.what = 8;
			} else if (t.toString().contains("connection timeout")) {
				callBackMsg.what = 7;
			} else {
				callBackMsg.what = 10;
			}
			callBackMsg.obj = t.toString();
			u.loginHandler.sendMessage(callBackMsg);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if (u.loadingDialog != null && !u.loadingDialog.isShowing()) {
			u.loadingDialog.show();
		}
	}

	@Override
	public void onSuccess(Object t) {
		super.onSuccess(t);
		Log.e(UsernameLoginActivity.TAG, "init t = " + t);
		if (t != null) {
			JSONObject json;
			try {
				json = new JSONObject(t.toString());
				// optString gives "" for an absent key, so each field gets a string even when the
				// server leaves that key out.
				u.rsaModulus = json.optString("regPublicKey");
				u.rsaExponent = json.optString("loginPublicKey");
				u.ptag = json.optString("flowID");
				u.appId = json.optString("appId");
				// Called last, so the next request starts only after every field above is
				// assigned.
				u.requestPicCode();
			} catch (JSONException e) {
				e.printStackTrace();
				if (u.loadingDialog != null && u.loadingDialog.isShowing()) {
					u.loadingDialog.dismiss();
				}
				Message callBackMsg = u.handler.obtainMessage();
				// JSON errors always map to code 10, the generic error toast.
				callBackMsg.what = 10;
				callBackMsg.obj = e.toString();
				u.loginHandler.sendMessage(callBackMsg);
			}
		}
	}

}
