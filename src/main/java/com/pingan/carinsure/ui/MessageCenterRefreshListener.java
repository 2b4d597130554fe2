/*
 * Pull-to-refresh listener for the message center: while the activity reports more pages it loads
 * the next one, otherwise it ends the refresh after a short delay with a no-more-data notice.
 */
package com.pingan.carinsure.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class MessageCenterRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final MessageCenterActivity activity;
    MessageCenterRefreshListener(MessageCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh(PullToRefreshBase<ListView> refreshView){
	        if (activity.hasMore) {
	            activity.loadMessages();
	        } else {
	            // The 200 ms wait runs on a new thread so the UI thread never sleeps.
	            new Thread(new RefreshDelayTask2(this)).start();
	        }
    }
}
