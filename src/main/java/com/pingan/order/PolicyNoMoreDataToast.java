/*
 * Runs on the UI thread after PolicyLoadMoreTask's delay. It marks the policy list's load-more as
 * finished and shows the no-more-data toast.
 */
package com.pingan.order;

import android.widget.Toast;

final class PolicyNoMoreDataToast implements Runnable {
    final PolicyLoadMoreTask task;

    PolicyNoMoreDataToast(PolicyLoadMoreTask paramPolicyLoadMoreTask) {
        this.task = paramPolicyLoadMoreTask;
    }

    @Override
    public final void run() {
        this.task.listener.activity.listView.onLoadingMoreComplete(true, "");
        Toast.makeText(this.task.listener.activity.context, "没有更多数据",
                Toast.LENGTH_SHORT).show();
    }
}
