/*
 * Passes the refreshable list's load-more callback on to ServiceBranchActivity.loadMore and keeps
 * no state besides that screen.
 */
package com.pingan.carinsure.activity.service;

import com.pingan.carinsure.widget.RefreshListener;

/**
 * The branch list asks for more rows.
 */
final class LoadMoreListener implements RefreshListener {
	private final ServiceBranchActivity activity;

	LoadMoreListener(ServiceBranchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRefresh() {
		activity.loadMore();
	}
}
