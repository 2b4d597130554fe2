package com.pingan.carinsure.view;

/**
 * MessagePullToListview: pulled down (first page again) and scrolled to the end (next page).
 */
public interface OnRefreshListener {
	void onRefresh();

	void onLoadMore();
}
