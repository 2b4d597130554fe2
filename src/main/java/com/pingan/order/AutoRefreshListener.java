/*
 * Connects AutoPolicyFragment's list gestures to loading. Pull-to-refresh sets refreshing and
 * reloads page 1, so the result replaces the rows. Load-more clears refreshing and, while
 * pageIndex has not passed totalPages, posts that page through AutoResultCallback; otherwise it
 * closes load-more from a background thread.
 */
package com.pingan.order;

import com.pingan.carinsure.config.ApiUrls;
import com.pingan.carinsure.util.CryptoPrefs;
import com.pingan.carinsure.util.RequestParams;
import com.pingan.carinsure.view.OnRefreshListener2;

import net.tsz.afinal.FinalHttp;

final class AutoRefreshListener implements OnRefreshListener2 {
	final AutoPolicyFragment	fragment;

	AutoRefreshListener(AutoPolicyFragment accidentOrderFragment) {
		fragment = accidentOrderFragment;
	}

	@Override
	public final void onRefresh() {
		fragment.refreshing = true;
		fragment.pageIndex = 1;
		fragment.loadPolicies();
	}

	@Override
	public final void onLoadMore() {
		fragment.refreshing = false;
		// With totalPages 3, pageIndex becomes 4 after page 3 arrives, and no request is sent.
		if (fragment.pageIndex <= fragment.totalPages) {
			RequestParams params = new RequestParams();
			params.put("pageNo", String.valueOf(fragment.pageIndex));
			params.put("status", "all");
			params.put("mediaSource", "sc03-app-pabxsc");
			params.put("sourceType", "ANDROID");
			params.put("pa18_user_ticket", CryptoPrefs.getDecrypted(fragment.context, "pa18_user_ticket", ""));
			params.put("Classify", "auto");
			FinalHttp fh = new FinalHttp();
			fh.post(ApiUrls.policyQueryUrl, params, new AutoResultCallback(fragment));
		} else {
			// 数据加载完毕,没有更多的数据了,修改ui线程
			new Thread(new LoadMoreRunnable(this)).start();
		}
	}
}
