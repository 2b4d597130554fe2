/*
 * Handles the resent insured-list query from TicketHandler after a user-info refresh. It follows
 * InsuredListCallback's rules, except that code 3 is not retried again. A non-empty result array
 * is saved to cachedUrl and sent raw by TicketSuccessRunnable; anything else clears cachedUrl and
 * sends an empty string through TicketErrorRunnable.
 */
package com.pingan.carinsure.ui;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class TicketCallback extends AjaxCallBack<Object> {

    final TicketHandler outer;

    private final String callbackName;

    TicketCallback(TicketHandler outer, String callbackName) {
        this.outer = outer;
        this.callbackName = callbackName;
    }

    @Override
    public void onFailure(Throwable ex, String strMsg) {
        super.onFailure(ex, strMsg);
        // A failure with neither an exception nor a message produces no callback.
        if (ex == null && strMsg == null) return;
        outer.outer.bridge.activity.cachedUrl = "";
        outer.outer.bridge.activity.handler.post(new TicketErrorRunnable(this, callbackName));
    }

    @Override
    public void onSuccess(Object t) {
        super.onSuccess(t);
        try {
            JSONObject jSonSuccess = new JSONObject(t.toString());
            int jSonMes = jSonSuccess.optInt("code");
            // Only code 0 with at least one entry counts as success. Code 3 here goes to the error
            // path, which ends the retry chain.
            if (jSonMes == 0) {
                JSONArray jSonArray = jSonSuccess.optJSONArray("result");
                if (jSonArray != null && jSonArray.length() > 0) {
                    outer.outer.bridge.activity.cachedUrl = jSonArray.toString();
                    outer.outer.bridge.activity.handler.post(new TicketSuccessRunnable(this, callbackName));
                    return;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        outer.outer.bridge.activity.cachedUrl = "";
        outer.outer.bridge.activity.handler.post(new TicketErrorRunnable(this, callbackName));
    }
}
