/*
 * Turns the list view's pull gestures into paged loads. Each handler sets the fragment's page and
 * refresh flag before calling loadOrders.
 */
package com.pingan.carinsure.mine;

import com.pingan.carinsure.view.OnRefreshListener;

final class OrderRefreshListener implements OnRefreshListener {
	final OrderListFragment fragment;

	OrderRefreshListener(OrderListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onRefresh() {
		// Refresh restarts at page 1 and sets the flag, so parseOrders replaces the list instead
		// of appending.
		fragment.isRefreshing = true;
		fragment.pageIndex = 1;

		fragment.loadOrders();
	}

	@Override
	public final void onLoadMore() {
		// Clears the flag and moves to the next page, so the new rows are appended.
		fragment.isRefreshing = false;

		OrderListFragment fragment = this.fragment;
		fragment.pageIndex += 1;

		fragment.loadOrders();
	}
}
