/*
 * Runs on the UI thread after OrderLoadMoreTask's delay. It marks the list's load-more as finished
 * and shows the no-more-data toast, because view and toast calls must run on the main thread.
 */
package com.pingan.order;

import android.widget.Toast;

final class OrderNoMoreDataToast implements Runnable {
    final OrderLoadMoreTask task;

    OrderNoMoreDataToast(OrderLoadMoreTask paramOrderLoadMoreTask) {
        this.task = paramOrderLoadMoreTask;
    }

    @Override
    public final void run() {
        this.task.listener.fragment.listView.onLoadingMoreComplete(true, "");
        Toast.makeText(this.task.listener.fragment.context, "没有更多数据",
                Toast.LENGTH_SHORT).show();
    }
}
