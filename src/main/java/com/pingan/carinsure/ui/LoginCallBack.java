/*
 * Handles the login request for UsernameLoginActivity. onStart shows the loading dialog. Success
 * posts message 103 carrying the raw response to loginHandler. Failure dismisses the dialog and
 * posts error code 8, 7 or 10 by matching the throwable text.
 */
package com.pingan.carinsure.ui;

import android.os.Message;
import android.util.Log;

import net.tsz.afinal.http.AjaxCallBack;

final class LoginCallBack extends AjaxCallBack<Object> {

	private final UsernameLoginActivity u;

	LoginCallBack(UsernameLoginActivity usernameLoginActivity) {
		this.u = usernameLoginActivity;
	}

	@Override
	public void onFailure(Throwable t, String strMsg) {
		super.onFailure(t, strMsg);
		if (u.loadingDialog != null && u.loadingDialog.isShowing()) {
			u.loadingDialog.dismiss();
		}
		if (t != null || strMsg != null) {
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
		Log.e(UsernameLoginActivity.TAG, " 一帐通登录 t = " + t);
		if (t != null) {
			// A null body posts nothing, and success never dismisses the dialog in this class.
			Message callBackMsg = Message.obtain();
			// LoginMessageHandler2 handles 103 by reading the "data" object and starting the login
			// thread.
			callBackMsg.what = 103;
			callBackMsg.obj = t;
			u.loginHandler.sendMessage(callBackMsg);
		}
	}

}
