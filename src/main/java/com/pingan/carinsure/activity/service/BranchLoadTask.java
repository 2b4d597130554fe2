package com.pingan.carinsure.activity.service;

import com.pingan.carinsure.config.AppConstants;

/**
 * Worker of the keyword search and of load-more: it waits until one is asked for (loadType 1 with
 * a keyword search running, loadType 2 with more asked), loads that page and waits again.
 */
final class BranchLoadTask implements Runnable {
	private final ServiceBranchActivity activity;

	BranchLoadTask(ServiceBranchActivity activity) {
		this.activity = activity;
	}

	private boolean asked() {
		return ServiceBranchActivity.loadType == 2 ? activity.isLoadingMore
				: ServiceBranchActivity.loadType == 1 && activity.keywordLoading;
	}

	@Override
	public final void run() {
		Thread self = Thread.currentThread();
		while (true) {
			synchronized (self) {
				try {
					while (!asked()) {
						self.wait();
					}
				} catch (InterruptedException e) {
					return;
				}
			}
			if (ServiceBranchActivity.loadType == 2) {
				activity.loadBranchData(AppConstants.SERVICE_BRANCH_URL, activity.keyword, activity.pageCount++,
						activity.isKeywordSearch ? 1 : 2);
				activity.isLoadingMore = false;
			} else {
				activity.pageCount = 2;
				activity.searchByKeyword(activity.keywordEdit.getText().toString().trim());
				activity.keywordLoading = false;
			}
		}
	}
}
