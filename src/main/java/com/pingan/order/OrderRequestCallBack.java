package com.pingan.order;

import android.os.Message;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Callback for loadOrders. Failures become message 1 and bodies become message 0 on listHandler.
 */
final class OrderRequestCallBack extends AjaxCallBack<Object> {
	final PendingOrderFragment owner;

	OrderRequestCallBack(PendingOrderFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onFailure(Throwable t, String strMsg) {
		if ((t != null) || (strMsg != null)) {
			super.onFailure(t, strMsg);
			owner.listHandler.sendEmptyMessage(1);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onSuccess(Object t) {
		super.onSuccess(t);
		Message msg = new Message();
		// A null body sends nothing, so the refresh indicator gets no completion from this reply.
		if (t != null) {
			msg.what = 0;
			msg.obj = t;
			owner.listHandler.sendMessage(msg);
		}
	}
}
