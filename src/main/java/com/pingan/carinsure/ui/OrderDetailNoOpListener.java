/*
 * Click listener whose onClick does nothing, so a view using it gives no response to taps.
 */
package com.pingan.carinsure.ui;

import android.view.View;

final class OrderDetailNoOpListener implements View.OnClickListener {
    private final OrderDetailActivity activity;

    OrderDetailNoOpListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
    }
}
