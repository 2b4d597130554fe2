package com.pingan.carinsure.widget;

/**
 * Told by PullListView when the user asks for more rows.
 */
public interface RefreshListener {
	void onRefresh();
}
