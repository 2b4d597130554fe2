/*
 * Handles the response to a cancel-order POST and reports the outcome to the fragment's
 * orderActionHandler as a message. When resultCode is "Y" it sends what 512 with the order number
 * in arg1. Any other code, or a body that is not JSON, sends what 513 instead.
 */
package com.pingan.order;

import android.os.Message;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

final class CancelOrderCallback extends AjaxCallBack<Object> {
    final OrderListFragment fragment;
    private final String orderNo;

    CancelOrderCallback(OrderListFragment paramOrderListFragment, String paramString) {
        this.fragment = paramOrderListFragment;
        this.orderNo = paramString;
    }

    @Override
    public final void onFailure(Throwable paramThrowable, String paramString) {
        super.onFailure(paramThrowable, paramString);
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onSuccess(Object paramObject) {
        super.onSuccess(paramObject);
        try {
            // The body is turned into a string before parsing, so it must be a JSON object for the
            // success path to run.
            JSONObject localJSONObject = new JSONObject(paramObject.toString());
            if (localJSONObject.optString("resultCode").equals("Y")) {
                Message localMessage = new Message();
                localMessage.what = 512;
                // arg1 carries the order number as an int, and OrderActionHandler uses it as the
                // index of the row it removes from the fragment's orders.
                localMessage.arg1 = Integer.parseInt(this.orderNo);
                this.fragment.orderActionHandler.sendMessage(localMessage);
            } else
                this.fragment.orderActionHandler.sendEmptyMessage(513);
        } catch (JSONException localJSONException) {
            localJSONException.printStackTrace();
            // A parse failure is reported the same way as a refused cancel, so the user sees the
            // failure toast.
            this.fragment.orderActionHandler.sendEmptyMessage(513);
        }
    }
}
