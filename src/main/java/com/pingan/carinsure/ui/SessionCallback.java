/*
 * Handles the session-status reply requested by JsBridge.getSessionId. When resultCode is "Y", it
 * saves the sessionId encrypted under pa18_user_ticket, saves the accessToken encrypted, and sends
 * the sessionId to the page. Any other reply, or a parse error, sends an empty string through
 * SessionFailedRunnable.
 */
package com.pingan.carinsure.ui;

import com.pingan.carinsure.util.CryptoPrefs;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

final class SessionCallback extends AjaxCallBack<Object> {

    final JsBridge bridge;

    private final String callbackName;

    SessionCallback(JsBridge bridge, String callbackName) {
        this.bridge = bridge;
        this.callbackName = callbackName;
    }

    @Override
    public void onFailure(Throwable ex, String strMsg) {
        // Network failures only call super, so the page gets no callback.
        super.onFailure(ex, strMsg);
    }

    @Override
    public void onSuccess(Object t) {
        super.onSuccess(t);
        // A null body returns without any callback to the page.
        if (t == null) {
            return;
        }
        try {
            JSONObject jSonUser = new JSONObject(t.toString());
            if (jSonUser.optString("resultCode").equals("Y")) {
                final String pInsuredId = jSonUser.optString("sessionId");
                final String accessToken = jSonUser.optString("accessToken");
                // Both values are saved before the callback is posted, so a later getInsuredList
                // or TicketHandler query reads the new ticket.
                CryptoPrefs.saveEncrypted(bridge.activity, "pa18_user_ticket", pInsuredId);
                CryptoPrefs.saveEncrypted(bridge.activity, "accessToken", accessToken);
                bridge.activity.handler.post(new SessionSuccessRunnable(this, callbackName, pInsuredId));
            } else {
                bridge.activity.handler.post(new SessionFailedRunnable(this, callbackName));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            bridge.activity.handler.post(new SessionFailedRunnable(this, callbackName));
        }
    }
}
