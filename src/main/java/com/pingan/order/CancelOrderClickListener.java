/*
 * Runs when the cancel dialog's confirm button is clicked. It posts to the order URL with position
 * added as a path segment, along with the decrypted stored user ticket. commodityNo is handed to
 * CancelOrderCallback, which reports the result back to the fragment's handler.
 */
package com.pingan.order;

import android.view.View;

import com.pingan.carinsure.config.ApiUrls;
import com.pingan.carinsure.util.CryptoPrefs;
import com.pingan.carinsure.util.RequestParams;

import net.tsz.afinal.FinalHttp;

final class CancelOrderClickListener implements View.OnClickListener {
    final OrderActionHandler handler;
    private final String commodityNo;
    private final String position;

    CancelOrderClickListener(OrderActionHandler paramOrderActionHandler,String paramString1, String paramString2) {
        this.handler = paramOrderActionHandler;
        this.commodityNo = paramString1;
        this.position = paramString2;
    }

    @Override
    public final void onClick(View paramView) {
        // Example: a position of "3" gives the URL orderUrl followed by "/3".
        StringBuffer localStringBuffer = new StringBuffer().append(ApiUrls.orderUrl).append("/").append(this.position);
        RequestParams localRequestParams = new RequestParams();
        localRequestParams.put("pa18_user_ticket",CryptoPrefs.getDecrypted(this.handler.fragment.context, "pa18_user_ticket", ""));
        // The callback gets the fragment through the handler, so the result reaches the same
        // orderActionHandler that opened the dialog.
        new FinalHttp().post(localStringBuffer.toString(),localRequestParams,new CancelOrderCallback(this.handler.fragment, this.commodityNo));
    }
}
