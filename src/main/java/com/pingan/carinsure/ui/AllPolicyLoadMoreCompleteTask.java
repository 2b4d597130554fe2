/*
 * Runs on the UI thread to end the list's load-more state and show a short toast. It reaches the
 * activity through the task that posted it.
 */
package com.pingan.carinsure.ui;

import android.widget.Toast;

final class AllPolicyLoadMoreCompleteTask implements Runnable {
    final AllPolicyNoMoreDataTask refreshTask;
    
    AllPolicyLoadMoreCompleteTask( AllPolicyNoMoreDataTask refreshTask ) {
        this.refreshTask = refreshTask;
    }
    
    @Override
    public final void run() {
        refreshTask.extra.activity.policyListView.onLoadingMoreComplete( true, "" );
        Toast.makeText( refreshTask.extra.activity, "没有更多数据", Toast.LENGTH_SHORT ).show();
    }
}
