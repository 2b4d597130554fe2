/*
 * Background runnable started when policy load-more is asked for past totalPages. It waits 200 ms,
 * then posts PolicyNoMoreDataToast to the UI thread unless the fragment is no longer attached to
 * an activity.
 */
package com.pingan.order;

import android.app.Activity;
import android.os.SystemClock;

final class PolicyLoadMoreTask implements Runnable {
    final PolicyRefreshListener listener;

    PolicyLoadMoreTask(PolicyRefreshListener paramPolicyRefreshListener) {
        this.listener = paramPolicyRefreshListener;
    }

    @Override
    public final void run() {
        SystemClock.sleep(200L);
        Activity activity = this.listener.activity.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(
                new PolicyNoMoreDataToast(this));
    }
}
