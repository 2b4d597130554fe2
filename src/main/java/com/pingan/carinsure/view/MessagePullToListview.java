/*
 * Wraps the pull-to-refresh list of com.pingan.mobilecarinsure.view so it takes this package's
 * OnRefreshListener. The setter adapts it to the parent's own listener type.
 */
package com.pingan.carinsure.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pull-to-refresh list of com.pingan.mobilecarinsure.view, taking a OnRefreshListener.
 */
public class MessagePullToListview extends com.pingan.mobilecarinsure.view.MessagePullToListview {

	public MessagePullToListview(Context context) {
		super(context);
	}

	public MessagePullToListview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(final com.pingan.carinsure.view.OnRefreshListener listener) {
		// The parent's onRefresh maps to onRefresh and its onLoadingMore to onLoadMore. A null
		// listener is accepted here but fails when either callback fires.
		setOnRefreshListener(new com.pingan.mobilecarinsure.view.MessagePullToListview.OnRefreshListener() {
			@Override
			public void onRefresh() {
				listener.onRefresh();
			}

			@Override
			public void onLoadingMore() {
				listener.onLoadMore();
			}
		});
	}
}
