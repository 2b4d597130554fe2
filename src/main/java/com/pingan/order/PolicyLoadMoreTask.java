package com.pingan.order;

import android.os.SystemClock;

final class PolicyLoadMoreTask implements Runnable {
    final PolicyRefreshListener listener;

    PolicyLoadMoreTask(PolicyRefreshListener paramPolicyRefreshListener) {
        this.listener = paramPolicyRefreshListener;
    }

    @Override
    public final void run() {
        // The 200 ms pause runs on the worker thread, and the notice is then posted to the UI
        // thread.
        SystemClock.sleep(200L);
        this.listener.activity.getActivity().runOnUiThread(
                new PolicyNoMoreDataToast(this));
    }
}
