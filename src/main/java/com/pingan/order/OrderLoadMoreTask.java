package com.pingan.order;

import android.os.SystemClock;

final class OrderLoadMoreTask implements Runnable {
    final OrderRefreshListener listener;

    OrderLoadMoreTask(OrderRefreshListener paramOrderRefreshListener) {
        this.listener = paramOrderRefreshListener;
    }

    @Override
    public final void run() {
        // The 200 ms pause runs on the worker thread, and the notice is then posted to the UI
        // thread.
        SystemClock.sleep(200L);
        this.listener.fragment.getActivity().runOnUiThread(
                new OrderNoMoreDataToast(this));
    }
}
