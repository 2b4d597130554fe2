/*
 * Close button handler that sends the activity's menu-toggle broadcast first and then finishes the
 * new order screen.
 */
package com.pingan.carinsure.ui;

import android.view.View;

final class MyOrderNewCloseListener implements View.OnClickListener {
    private final MyOrderNewActivity activity;

    MyOrderNewCloseListener(MyOrderNewActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
      activity.sendMenuToggleBroadcast();
      activity.finish();
    }
}
