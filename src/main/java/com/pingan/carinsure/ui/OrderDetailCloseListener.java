/*
 * Close button handler that finishes the order detail screen without sending any broadcast.
 */
package com.pingan.carinsure.ui;

import android.view.View;

final class OrderDetailCloseListener implements View.OnClickListener {
    private final OrderDetailActivity activity;

    OrderDetailCloseListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
      activity.finish();
    }
}
