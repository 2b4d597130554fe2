/*
 * Handler that OrderListHandler2 passes to UserInfoRequest. what 260 reloads the current pageIndex
 * through loadPage, and every other code is ignored.
 */
package com.pingan.order;

import android.os.Handler;
import android.os.Message;

final class ReloadHandler2 extends Handler {
    final OrderListFragment fragment;

    ReloadHandler2(OrderListFragment orderListFragment) {
        this.fragment = orderListFragment;
    }

    @Override
    public final void handleMessage(Message paramMessage) {
        super.handleMessage(paramMessage);
        switch (paramMessage.what) {
            case 260:
                this.fragment.loadPage();
                break;
        }
    }
}
