/*
 * Close button handler that finishes the multi-policy order screen without sending a broadcast.
 */
package com.pingan.carinsure.ui;

import android.view.View;

final class OrderMultiCloseListener implements View.OnClickListener {
    private final OrderMultiPolicyActivity activity;

    OrderMultiCloseListener(OrderMultiPolicyActivity activity) {
      this.activity = activity;
    }

    public final void onClick(View view) {
      activity.finish();
    }
}
