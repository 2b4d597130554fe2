/*
 * Handler that reloads MyOrderActivity's order list through loadOrders when it gets what 260;
 * every other code is ignored.
 */
package com.pingan.carinsure.ui;

import android.os.Handler;
import android.os.Message;

final class MyOrderRefreshHandler extends Handler {
    final MyOrderActivity activity;

    MyOrderRefreshHandler(MyOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg){
        super.handleMessage(msg);
        switch (msg.what) {
            case 260:
                activity.loadOrders();
                break;
            default:
        }
    }
}
