/*
 * Passes an afinal HTTP result to ExpiredActivity's listHandler without touching any loading
 * dialog. Success sends what 0 with the response object, and a failure with a non-null message
 * sends an empty what 1.
 */
package com.pingan.carinsure.ui;

import android.os.Message;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 网络请求回调类
 * 
 */
final class ExpiredFailureCallback extends AjaxCallBack<Object> {
	final ExpiredActivity activity;

	ExpiredFailureCallback(ExpiredActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(Throwable t, String strMsg) {
		super.onFailure(t, strMsg);
		if (strMsg != null) {
			activity.listHandler.sendEmptyMessage(1);
		}
	}

	@Override
	public void onSuccess(Object t) {
		super.onSuccess(t);
		Message msg = new Message();
		msg.what = 0;
		msg.obj = t;
		activity.listHandler.sendMessage(msg);
	}
}
