/*
 * Background runnable started when load-more is asked for past totalPages. It waits 200 ms, then
 * posts OrderNoMoreDataToast to the UI thread unless the fragment is no longer attached to an
 * activity.
 */
package com.pingan.order;

import android.app.Activity;
import android.os.SystemClock;

final class OrderLoadMoreTask implements Runnable {
    final OrderRefreshListener listener;

    OrderLoadMoreTask(OrderRefreshListener paramOrderRefreshListener) {
        this.listener = paramOrderRefreshListener;
    }

    @Override
    public final void run() {
        SystemClock.sleep(200L);
        Activity activity = this.listener.fragment.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(
                new OrderNoMoreDataToast(this));
    }
}
