/*
 * Receives the message from the UserInfoRequest that starts when the insured-list query returns
 * code 3. On message 260 it resends the query with the stored pa18_user_ticket and hands the reply
 * to TicketCallback; any other message is ignored.
 */
package com.pingan.carinsure.ui;

import android.os.Handler;
import android.os.Message;

import com.pingan.carinsure.config.ApiUrls;
import com.pingan.carinsure.util.CryptoPrefs;
import com.pingan.carinsure.util.RequestParams;

import net.tsz.afinal.FinalHttp;

final class TicketHandler extends Handler {

    final InsuredListCallback outer;

    private final String callbackName;

    TicketHandler(InsuredListCallback outer, String callbackName) {
        this.outer = outer;
        this.callbackName = callbackName;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 260:
                RequestParams requestParams = new RequestParams();
                // The ticket is read when the message arrives, so the request uses whatever value
                // is stored at that moment.
                requestParams.put("pa18_user_ticket", CryptoPrefs.getDecrypted(outer.bridge.activity, "pa18_user_ticket", ""));
                FinalHttp fHttp = new FinalHttp();
                fHttp.post(ApiUrls.queryCommonInsuredUrl, requestParams, new TicketCallback(this, callbackName));
                break;
            default:
                break;
        }
    }

}
