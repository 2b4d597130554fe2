/*
 * Handles the continue-payment button of an order row. It records an analytics event, stores the
 * product code, builds a payment URL from the order and opens InsuranceActivity with that URL in
 * the 'url' extra.
 */
package com.pingan.carinsure.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pingan.carinsure.R;
import com.pingan.carinsure.bean.OrderBean;
import com.pingan.carinsure.ui.InsuranceActivity;
import com.pingan.carinsure.util.InsuranceCatalog;
import com.pingan.carinsure.util.InsuranceLauncher;
import com.tendcloud.tenddata.TCAgent;

final class RepayClickListener implements View.OnClickListener {
	final OrderAdapter2 adapter;
	private final int position;
	private final OrderBean bean;

	RepayClickListener(OrderAdapter2 adapter, OrderBean bean, int position) {
		super();
		this.adapter = adapter;
		this.bean = bean;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		TCAgent.onEvent(adapter.context, adapter.context.getString(R.string.eventID_order), adapter.context.getString(R.string.td_order_againPay));
		InsuranceLauncher.productCode = bean.itemOrders.productCode;
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The URL fields come from adapter.orders at the stored position when the button is
		// clicked, while the product code comes from the bean captured at bind. Both name the same
		// order only while the list is unchanged.
		bundle.putString("url",
				InsuranceCatalog.buildPayUrl(adapter.context, adapter.orders.get(position).tradeProductName, adapter.orders
						.get(position).itemOrders.productPrice, adapter.orders.get(position).orderDate,
						adapter.orders.get(position).itemOrders.id));
		intent.putExtras(bundle);
		intent.setClass(adapter.context, InsuranceActivity.class);
		// The adapter's context may not be an Activity, and starting an activity from such a
		// context requires a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		adapter.context.startActivity(intent);
	}

}
