/*
 * Turns the HTTP reply to the insured-list query into a JavaScript callback. A non-empty list is
 * stored as raw JSON text in activity.cachedUrl, and InsuredListRunnable sends it. Every other
 * outcome clears cachedUrl and posts InsuredListErrorRunnable. Code 3 instead starts a
 * UserInfoRequest, whose TicketHandler resends the query.
 */
package com.pingan.carinsure.ui;

import com.pingan.carinsure.util.UserInfoRequest;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class InsuredListCallback extends AjaxCallBack<Object> {

    final JsBridge bridge;

    private final String callbackName;

    InsuredListCallback(JsBridge bridge, String callbackName) {
        this.bridge = bridge;
        this.callbackName = callbackName;
    }

    @Override
    public void onFailure(Throwable ex, String strMsg) {
        super.onFailure(ex, strMsg);
        // When both the exception and the message are null the failure is ignored and the page
        // gets no callback.
        if (ex == null && strMsg == null) return;
        bridge.activity.cachedUrl = "";
        bridge.activity.handler.post(new InsuredListErrorRunnable(this, callbackName));
    }

    @Override
    public void onSuccess(Object t) {
        super.onSuccess(t);
        try {
            JSONObject jSonTicket = new JSONObject(t.toString());
            int jSonMes = jSonTicket.optInt("code");
            // Example: {"code":0,"result":[{...}]} posts the list, while {"code":0,"result":[]} or
            // any code other than 0 or 3 falls through to the error path.
            switch (jSonMes) {
                case 3:
                    new UserInfoRequest(bridge.activity, new TicketHandler(this, callbackName)).requestUserInfo();
                    return;
                case 0:
                    JSONArray jSonArray = jSonTicket.optJSONArray("result");
                    if (jSonArray != null && jSonArray.length() > 0) {
                        bridge.activity.cachedUrl = jSonArray.toString();
                        bridge.activity.handler.post(new InsuredListRunnable(this, callbackName));
                        return;
                    }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached after a parse error, a missing or empty result array, or an unhandled code.
        bridge.activity.cachedUrl = "";
        bridge.activity.handler.post(new InsuredListErrorRunnable(this, callbackName));
    }
}
