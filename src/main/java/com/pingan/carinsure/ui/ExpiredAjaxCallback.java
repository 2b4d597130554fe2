/*
 * Connects an afinal HTTP request to ExpiredActivity. The loading dialog is shown when the request
 * starts and dismissed when it ends. The result goes to the activity's listHandler: on success as
 * what 0 with the response object, and on failure as an empty what 1.
 */
package com.pingan.carinsure.ui;

import android.os.Message;

import com.pingan.carinsure.util.LogUtils;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 网络请求回调类
 * 
 */
final class ExpiredAjaxCallback extends AjaxCallBack<Object> {
	final ExpiredActivity activity;

	ExpiredAjaxCallback(ExpiredActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(Throwable t, String strMsg) {
		super.onFailure(t, strMsg);
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		// The failure message is only sent when there is failure text, so a failure with a null
		// strMsg just closes the dialog.
		if (strMsg != null) {
			activity.listHandler.sendEmptyMessage(1);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if (activity.loadingDialog != null) {
			activity.loadingDialog.show();
		}
	}

	@Override
	public void onSuccess(Object t) {
		super.onSuccess(t);
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		Message msg = new Message();
		msg.what = 0;
		msg.obj = t;
		activity.listHandler.sendMessage(msg);
		LogUtils.logDebug(AllPolicyActivity.class,"result t = "+t.toString());
	}
}
