/*
 * Handles the continue-buying button of an order row. It records an analytics event, stores the
 * order's product code in InsuranceLauncher's static field, builds a payment URL and opens it in
 * InsuranceActivity under the "url" extra.
 */
package com.pingan.carinsure.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pingan.carinsure.R;
import com.pingan.carinsure.bean.ItemOrderBean;
import com.pingan.carinsure.ui.InsuranceActivity;
import com.pingan.carinsure.util.InsuranceCatalog;
import com.pingan.carinsure.util.InsuranceLauncher;
import com.tendcloud.tenddata.TCAgent;

final class OrderPayClickListener implements View.OnClickListener {
    final OrderAdapter orderAdapter;
    private final ItemOrderBean order;
    private final int position;

    OrderPayClickListener(OrderAdapter orderAdapter, ItemOrderBean order, int position) {
        this.orderAdapter = orderAdapter;
        this.order = order;
        this.position = position;
    }

    @Override //android.view.View.OnClickListener
    public final void onClick(View view) {
        TCAgent.onEvent(this.orderAdapter.context, this.orderAdapter.context
                .getString(R.string.eventID_order),
                this.orderAdapter.context.getString(R.string.td_order_againPay));
        InsuranceLauncher.productCode = this.order.productCode;
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
                // The payment URL uses the product name, price, updated date and id of the order
                // found at the stored position in the adapter's list at click time, not the order
                // captured at bind time. Only the product code comes from the captured order.
                bundle.putString("url", InsuranceCatalog.buildPayUrl(
                this.orderAdapter.context, ((ItemOrderBean) this.orderAdapter.orders
                        .get(this.position)).productName,
                ((ItemOrderBean) this.orderAdapter.orders.get(this.position)).productPrice,
                ((ItemOrderBean) this.orderAdapter.orders.get(this.position)).updatedDate,
                ((ItemOrderBean) this.orderAdapter.orders.get(this.position)).id));
        intent.putExtras(bundle);
        intent.setClass(this.orderAdapter.context, InsuranceActivity.class);
        this.orderAdapter.context.startActivity(intent);
    }
}
