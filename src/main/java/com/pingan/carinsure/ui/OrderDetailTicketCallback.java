/*
 * Second step of the policy PDF lookup. When resultCode is "0", it takes pdfPath from the JSON and
 * stores the part after its first slash in the activity's pdfUrl. Failures are only logged, and
 * other codes leave pdfUrl unchanged.
 */
package com.pingan.carinsure.ui;

import android.util.Log;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

final class OrderDetailTicketCallback extends AjaxCallBack<Object> {
    private final OrderDetailPolicyCallback parent;

    OrderDetailTicketCallback(OrderDetailPolicyCallback parent) {
        this.parent = parent;
    }

    public final void onFailure(Throwable throwable, String errorMessage) {
      super.onFailure(throwable, errorMessage);
      Log.e(OrderDetailActivity.TAG, "onFailure t = " + errorMessage);
    }

    public final void onSuccess(Object result) {
      super.onSuccess(result);
      Log.e(OrderDetailActivity.TAG, "success t = " + result);
      if (result != null) {
        try {
          JSONObject json = new JSONObject(result.toString());
          if (json.optString("resultCode").equals("0")) {
            String pdfPath = json.optString("pdfPath");
            // For example, "files/a.pdf" becomes "a.pdf". With no slash, indexOf returns -1 and
            // the whole path is kept.
            parent.activity.pdfUrl = pdfPath.substring(1 + pdfPath.indexOf("/"), pdfPath
                .length());
            return;
          }
        } catch (JSONException e) {
          e.printStackTrace();
          return;
        }
      }
    }
}
