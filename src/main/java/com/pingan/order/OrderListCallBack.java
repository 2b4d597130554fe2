/*
 * Receives load-more replies for RefreshListener. A non-null body goes to listHandler as message 0
 * with the body in obj. A failure carrying a throwable or message sends code 1. A null body, or a
 * failure with both arguments null, posts nothing.
 */
package com.pingan.order;

import android.os.Message;

import net.tsz.afinal.http.AjaxCallBack;

final class OrderListCallBack extends AjaxCallBack<Object> {
	final PendingOrderFragment owner;

	OrderListCallBack(PendingOrderFragment owner) {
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
	public void onSuccess(Object t) {
		super.onSuccess(t);
		Message msg = new Message();
		if (t != null) {
			msg.what = 0;
			msg.obj = t;
			owner.listHandler.sendMessage(msg);
		}
	}
}
