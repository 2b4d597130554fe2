/*
 * Handles the response to the message polling request sent by PollingService. On success, the body
 * is parsed as JSON. When code is 0 and the result array is non-empty, only its first item is
 * used: its messageId is saved encrypted so the next poll sends it. The shared notification is
 * then reposted under id 1, with a tap intent that opens PushMessageActivity carrying the message
 * as a serializable bean. Failures and other codes post nothing.
 */
package com.pingan.carinsure.service;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import com.pingan.carinsure.bean.PollingMsgBean;
import com.pingan.carinsure.ui.PushMessageActivity;
import com.pingan.carinsure.util.CryptoPrefs;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class PollingCallback extends AjaxCallBack<Object> {

    final PollingService service;

    PollingCallback(PollingService pollingservice) {
        super();
        service = pollingservice;
    }

    @Override
    public final void onFailure(Throwable throwable, String s) {
        super.onFailure(throwable, s);
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onSuccess(Object obj) {
        super.onSuccess(obj);
        // The text of obj is parsed, so any body whose string form is a JSON object works;
        // malformed text ends in the JSONException catch.
        if (null != obj) {
            try {
                JSONObject jsonobject = new JSONObject(obj.toString());
                int code = jsonobject.optInt("code");
                switch (code) {
                    case 0:
                        JSONArray jsonarray = jsonobject
                                .optJSONArray("result");
                        if (jsonarray != null && jsonarray.length() > 0) {
                            JSONObject item = jsonarray.optJSONObject(0);
                            // 存值
                            PollingMsgBean msgbean = new PollingMsgBean(item
                                    .optString("messageId"),
                                    item.optString("title"),
                                    item.optString("urlType"),
                                    item.optString("content"),
                                    item.optString("time"));
                            // Stored under the same key that PollingService reads for its next
                            // request.
                            CryptoPrefs.saveEncrypted(service.context, "messageId", item.optString("messageId"));
                            PendingIntent pendingintent = null;
                            service.notification.when = System
                                    .currentTimeMillis();
                            service.notification.tickerText = msgbean.getTitle();
                            Intent intent = new Intent(service,
                                    PushMessageActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("messageBean", msgbean);
                            intent.putExtras(bundle);
                            // Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier pending
                            // intent for this activity, so a tap carries the newest message bean.
                            pendingintent = PendingIntent.getActivity(
                                    service, 0, intent,
                                    PendingIntent.FLAG_CANCEL_CURRENT);
                            service.notification.setLatestEventInfo(
                                    service, "", msgbean.getContent(),
                                    pendingintent);
                            // Id 1 keeps this notification apart from the download progress
                            // notification, which uses id 0.
                            service.notificationManager.notify(1,
                                    service.notification);
                        }
                        break;
                    default:
                        break;

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
