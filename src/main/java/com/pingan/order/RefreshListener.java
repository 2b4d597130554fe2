/*
 * Pull-to-refresh and load-more listener for the order fragment. A refresh sets refreshing, resets
 * pageIndex to 1 and calls loadOrders. A load-more clears refreshing and requests pageIndex. Once
 * pageIndex is past totalPages, it instead shows the no-more-data state after a short delay on
 * another thread.
 */
package com.pingan.order;

import com.pingan.carinsure.config.ApiUrls;
import com.pingan.carinsure.util.CryptoPrefs;
import com.pingan.carinsure.util.RequestParams;
import com.pingan.carinsure.view.OnRefreshListener2;

import net.tsz.afinal.FinalHttp;

final class RefreshListener implements OnRefreshListener2 {
	final PendingOrderFragment owner;

	RefreshListener(PendingOrderFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onRefresh() {
		owner.refreshing = true;
		owner.pageIndex = 1;
		owner.loadOrders();
	}

	@Override
	public void onLoadMore() {
		owner.refreshing = false;
		// Example: pageIndex 4 with totalPages 3 starts SleepRunnable, while pageIndex 3 requests
		// page 3.
		if (owner.pageIndex > owner.totalPages) {
			Thread t = new Thread(new SleepRunnable(this));
			t.start();
		} else {
			RequestParams params = new RequestParams();
			params.put("pageNo", String.valueOf(owner.pageIndex));
			params.put("status", "03");
			params.put("type", "recently");
			params.put("mediaSource", "sc03-app-pabxsc");
			params.put("sourceType", "ANDROID");
			params.put("pa18_user_ticket", CryptoPrefs.getDecrypted(owner.context, "pa18_user_ticket", ""));
			params.put("Classify", "auto");
			FinalHttp fh = new FinalHttp();
			// Set timeout duration
			fh.configTimeout(30000);
			// OrderListCallBack sends the reply to listHandler, which sees refreshing as false and
			// appends the rows.
			fh.post(ApiUrls.orderQueryUrl, params, new OrderListCallBack(owner));
		}
	}
}
