/*
 * Runs when the delete dialog is confirmed. It posts the stored commodity number with the user
 * ticket to the order URL, and ResultIndexCallBack, given the fragment and position, handles the
 * reply.
 */
package com.pingan.carinsure.mine;

import android.view.View;

import com.pingan.carinsure.config.ApiUrls;
import com.pingan.carinsure.util.CryptoPrefs;
import com.pingan.carinsure.util.RequestParams;

import net.tsz.afinal.FinalHttp;

final class ConfirmDeleteListener
        implements
            android.view.View.OnClickListener {
    final CancelOrderHandler handler;
    private final String commodityNo;
    private final String position;

    ConfirmDeleteListener(CancelOrderHandler handler, String position, String commodityNos) {
        this.handler = handler;
        this.commodityNo = commodityNos;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        final OrderListFragment fragment = handler.fragment;
        // Builds the request URL by appending a slash and the number, so commodityNo "A1" gives
        // orderUrl + "/A1"; a null number is appended as the text "null".
        String url = new StringBuffer().append(ApiUrls.orderUrl).append("/").append(commodityNo).toString();
        RequestParams params = new RequestParams();
        // The ticket is read decrypted from stored preferences, falling back to an empty string
        // when none is stored.
        params.put("pa18_user_ticket", CryptoPrefs.getDecrypted(fragment.activity, "pa18_user_ticket", ""));
        FinalHttp req = new FinalHttp();
        req.post(url, params, new ResultIndexCallBack(fragment, position));
    }
}
