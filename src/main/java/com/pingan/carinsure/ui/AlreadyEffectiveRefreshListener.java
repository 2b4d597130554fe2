/*
 * Pull-to-refresh listener that either loads the next page of policies or, once every page is
 * shown, ends the refresh after a short delay.
 */
package com.pingan.carinsure.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class AlreadyEffectiveRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final AlreadyEffectiveActivity activity;
    
    AlreadyEffectiveRefreshListener( AlreadyEffectiveActivity activity ) {
        this.activity = activity;
    }
    
    @Override
    public final void onRefresh( PullToRefreshBase<ListView> refreshView ) {
        // With pageIndex 3 and totalPages 3 the next page loads; at 4 the no-more-data path runs.
        // pageIndex rises only when the result handler gets message 258.
        if ( activity.pageIndex <= activity.totalPages ) {
            AlreadyEffectiveActivity.loadMorePolicies( activity );
        } else {
            new Thread( new AlreadyEffectiveNoMoreDataTask( this ) ).start();
        }
    }
}
