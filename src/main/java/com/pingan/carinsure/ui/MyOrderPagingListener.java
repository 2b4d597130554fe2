/*
 * Refresh and load-more handler for the order list. It sets the activity's refreshing flag and
 * pageIndex, then calls loadOrders, which reads them.
 */
package com.pingan.carinsure.ui;

import com.pingan.carinsure.view.OnRefreshListener;

final class MyOrderPagingListener implements OnRefreshListener {
    private final MyOrderActivity activity;

    MyOrderPagingListener(MyOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
      activity.refreshing = true;
      activity.pageIndex = 1;
      activity.loadOrders();
    }

    @Override
    public final void onLoadMore() {
      activity.refreshing = false;
      // For example, pageIndex 3 becomes 4 before the next page is requested.
      activity.pageIndex = (1 + activity.pageIndex);
      activity.loadOrders();
    }
}
