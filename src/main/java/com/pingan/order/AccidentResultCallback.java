/*
 * Relays a FinalHttp policy-list response to AutoPolicyFragment.messageHandler, and
 * AutoPolicyFragment.loadPolicies uses it despite the class name. Success posts what 0 with the
 * body as obj; failure posts 1 only when the failure string is non-null.
 */
package com.pingan.order;

import android.os.Message;

import net.tsz.afinal.http.AjaxCallBack;

final class AccidentResultCallback extends AjaxCallBack<Object> {
	final AutoPolicyFragment	fragment;

	AccidentResultCallback(AutoPolicyFragment accidentOrderFragment) {
		super();
		fragment = accidentOrderFragment;
	}

	public final void onFailure(Throwable throwable, String s) {
		super.onFailure(throwable, s);
		if (s != null)
			fragment.messageHandler.sendEmptyMessage(1);
	}

	public final void onStart() {
		super.onStart();
	}

	public final void onSuccess(Object obj) {
		super.onSuccess(obj);
		Message message = new Message();
		message.what = 0;
		message.obj = obj;
		fragment.messageHandler.sendMessage(message);
	}
}
