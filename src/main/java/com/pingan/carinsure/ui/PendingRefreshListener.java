/*
 * Pull-to-refresh listener for the pending-policy list. While pageIndex is at most totalPages it
 * reloads a page; past the last page it starts a thread that waits briefly and then ends the
 * refresh with a toast.
 */
package com.pingan.carinsure.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class PendingRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final PendingEffectiveActivity activity;

    PendingRefreshListener(PendingEffectiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh(PullToRefreshBase<ListView> paramPullToRefreshBase) {
        // For example, pageIndex 2 with totalPages 2 still reloads, while pageIndex 3 takes the
        // no-more-data path.
        if (activity.pageIndex <= activity.totalPages) {
            PendingEffectiveActivity.reloadPolicyPage(activity);
        } else {
            Thread localThread = new Thread(new RefreshDelayRunnable(this));
            localThread.start();
        }
    }

}
