/*
 * Close button handler that sends the activity's menu-toggle broadcast first and then finishes the
 * order screen.
 */
package com.pingan.carinsure.ui;

import android.view.View;

final class MyOrderCloseListener implements View.OnClickListener {
    private final MyOrderActivity activity;

    MyOrderCloseListener(MyOrderActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
      activity.sendMenuToggleBroadcast();
      activity.finish();
    }
}
