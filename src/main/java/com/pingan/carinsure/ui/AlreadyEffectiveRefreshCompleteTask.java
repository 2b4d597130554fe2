/*
 * Runs on the UI thread to stop the pull-to-refresh indicator and show a short toast. It reaches
 * the activity through the task and refresh listener chain.
 */
package com.pingan.carinsure.ui;

import android.widget.Toast;

final class AlreadyEffectiveRefreshCompleteTask implements Runnable {
    final AlreadyEffectiveNoMoreDataTask refreshTask;
    
    AlreadyEffectiveRefreshCompleteTask( AlreadyEffectiveNoMoreDataTask refreshTask ) {
        this.refreshTask = refreshTask;
    }
    
    @Override
    public final void run() {
        // The refresh must be ended here or the list's spinner keeps showing after the
        // no-more-data case.
        refreshTask.refreshListener.activity.policyListView.onRefreshComplete();
        Toast.makeText( refreshTask.refreshListener.activity, "没有更多数据", Toast.LENGTH_SHORT ).show();
    }
}
