/*
 * Calls loadOrders on the fragment when it receives code 260 and ignores every other message code.
 */
package com.pingan.order;

import android.os.Handler;
import android.os.Message;

final class ReloadHandler extends Handler {
	final PendingOrderFragment owner;

	ReloadHandler(PendingOrderFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 260:
				owner.loadOrders();
				break;
			default:
				break;
		}
	}

}
