/*
 * Relays load-more responses to AutoPolicyFragment.messageHandler: success sends what 0 with the
 * body as obj, and failure sends 1 only for a non-null failure string.
 */
package com.pingan.order;

import android.os.Message;

import net.tsz.afinal.http.AjaxCallBack;

final class AutoResultCallback extends AjaxCallBack<Object> {
	final AutoPolicyFragment	fragment;

	AutoResultCallback(AutoPolicyFragment accidentOrderFragment) {
		super();
		fragment = accidentOrderFragment;
	}

	public final void onFailure(Throwable throwable, String s) {
		super.onFailure(throwable, s);
		if (s != null)
			fragment.messageHandler.sendEmptyMessage(1);
	}

	public final void onSuccess(Object obj) {
		super.onSuccess(obj);
		Message message = new Message();
		message.what = 0;
		message.obj = obj;
		fragment.messageHandler.sendMessage(message);
	}
}
