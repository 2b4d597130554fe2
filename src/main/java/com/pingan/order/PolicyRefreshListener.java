/*
 * Pull-to-refresh listener for AccidentOrderFragment. onRefresh sets refreshing and restarts at
 * page 1 through loadPolicies. onLoadMore clears refreshing and calls loadMorePolicies while
 * pageIndex is at most totalPages; otherwise it starts PolicyLoadMoreTask.
 */
package com.pingan.order;

import com.pingan.carinsure.view.OnRefreshListener2;

final class PolicyRefreshListener implements OnRefreshListener2 {
    final AccidentOrderFragment activity;

    PolicyRefreshListener(AccidentOrderFragment paramAccidentOrderFragment) {
        this.activity = paramAccidentOrderFragment;
    }

    @Override
    public final void onLoadMore() {
        this.activity.refreshing = false;
        if (this.activity.pageIndex <= this.activity.totalPages) {
            this.activity.loadMorePolicies();
            return;
        }
        new Thread(new PolicyLoadMoreTask(this)).start();
    }

    @Override
    public final void onRefresh() {
        this.activity.refreshing = true;
        this.activity.pageIndex = 1;
        this.activity.loadPolicies();
    }
}
