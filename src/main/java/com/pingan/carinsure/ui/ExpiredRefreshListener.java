/*
 * Handles a pull on the expired-policy list. While pageIndex is at most totalPages, it loads the
 * next page; otherwise it ends the refresh after a short delay. Example: pageIndex 4 with
 * totalPages 3 loads nothing.
 */
package com.pingan.carinsure.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class ExpiredRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
  final ExpiredActivity activity;

  ExpiredRefreshListener(ExpiredActivity activity) {
    this.activity = activity;
  }

  public final void onRefresh(PullToRefreshBase<ListView> refreshView) {
    if (activity.pageIndex <= activity.totalPages) {
      ExpiredActivity.loadMorePolicies(activity);
    } else {
      new Thread(new RefreshDelayTask(this)).start();
    }
  }
}
