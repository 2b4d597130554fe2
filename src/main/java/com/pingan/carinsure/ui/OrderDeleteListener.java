/*
 * Confirm-button listener of the delete dialog: it keeps the position and order number captured
 * when the dialog was built and passes them to MyOrderActivity.deleteOrder on click.
 */
package com.pingan.carinsure.ui;

import android.view.View;

final class OrderDeleteListener implements View.OnClickListener {
	private final String commodityNos;
	private final String position;
	final OrderActionHandler handler;

    OrderDeleteListener(OrderActionHandler handler, String position1, String orderNo) {
        this.handler = handler;
        this.position = position1;
        this.commodityNos = orderNo;
    }

    @Override
    public final void onClick(View v) {
        handler.activity.deleteOrder(position,commodityNos);
    }
}
