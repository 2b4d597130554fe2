/*
 * Pull-to-refresh listener for OrderListFragment. onRefresh sets refreshing, resets pageIndex to 1
 * and calls loadPage, so the handler replaces the list. onLoadMore clears refreshing and, while
 * pageIndex is at most totalPages, posts the same query for pageIndex with OrderListCallback.
 * Otherwise it starts OrderLoadMoreTask to report that no more pages exist.
 */
package com.pingan.order;

import com.pingan.carinsure.config.ApiUrls;
import com.pingan.carinsure.util.CryptoPrefs;
import com.pingan.carinsure.util.RequestParams;
import com.pingan.carinsure.view.OnRefreshListener2;

import net.tsz.afinal.FinalHttp;

final class OrderRefreshListener implements OnRefreshListener2 {
    final OrderListFragment fragment;

    OrderRefreshListener(OrderListFragment paramOrderListFragment) {
        this.fragment = paramOrderListFragment;
    }

    @Override
    public final void onLoadMore() {
        // refreshing is cleared before the request so the response is appended instead of
        // replacing the list.
        this.fragment.refreshing = false;
        // Example: after page 3 of 3 has loaded, pageIndex is 4, so the else branch runs.
        if (this.fragment.pageIndex <= this.fragment.totalPages) {
            RequestParams localRequestParams = new RequestParams();
            localRequestParams.put("pageNo", String.valueOf(this.fragment.pageIndex));
            localRequestParams.put("status", "03");
            localRequestParams.put("type", "recently");
            localRequestParams.put("mediaSource", "sc03-app-pabxsc");
            localRequestParams.put("sourceType", "ANDROID");
            localRequestParams.put("pa18_user_ticket",CryptoPrefs.getDecrypted(this.fragment.context, "pa18_user_ticket", ""));
            localRequestParams.put("Classify", "ahhs");
            FinalHttp localFinalHttp = new FinalHttp();
            localFinalHttp.configTimeout(30000);
            localFinalHttp.post(ApiUrls.orderQueryUrl, localRequestParams,new OrderListCallback(this.fragment));
        } else
            new Thread(new OrderLoadMoreTask(this)).start();
    }

    @Override
    public final void onRefresh() {
        this.fragment.refreshing = true;
        this.fragment.pageIndex = 1;
        this.fragment.loadPage();
    }
}
