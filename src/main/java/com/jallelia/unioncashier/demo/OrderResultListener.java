package com.jallelia.unioncashier.demo;

import android.app.Activity;
import android.content.Intent;

import com.jallelia.unioncashier.order.OrderCallback;

/**
 * Hands the created order's trace number back to MainEntry as e_order_no and closes OrderPage.
 */
final class OrderResultListener implements OrderCallback {

    private final OrderPage page;

    OrderResultListener(OrderPage page) {
        this.page = page;
    }

    @Override
    public void onOrderCreated(String orderTraceNo) {
        Intent data = new Intent();
        data.putExtra("e_order_no", orderTraceNo);
        page.setResult(Activity.RESULT_OK, data);
        page.finish();
    }
}
