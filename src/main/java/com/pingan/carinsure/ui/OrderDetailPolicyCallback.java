/*
 * First of two chained requests that locate a policy PDF. When resultCode is "0", it reads
 * policyNo from the same JSON and sends a GET to ApiUrls.pdfPolicyUrl with that number and the
 * user ticket. OrderDetailTicketCallback then handles the reply. Any other code, a null result or
 * malformed JSON ends the chain without a second request.
 */
package com.pingan.carinsure.ui;

import android.util.Log;

import com.pingan.carinsure.config.ApiUrls;
import com.pingan.carinsure.util.CryptoPrefs;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

final class OrderDetailPolicyCallback extends AjaxCallBack<Object> {
    /**
     * Package-private so that OrderDetailTicketCallback can reach the activity through this
     * callback.
     */
    final OrderDetailActivity activity;

    OrderDetailPolicyCallback(OrderDetailActivity activity) {
      this.activity = activity;
    }

    public final void onFailure(Throwable throwable, String errorMessage) {
      super.onFailure(throwable, errorMessage);
      Log.e(OrderDetailActivity.TAG, "onFailure..........");
    }

    public final void onStart() {
      super.onStart();
      Log.e(OrderDetailActivity.TAG, "start..........");
    }

    public final void onSuccess(Object result) {
      super.onSuccess(result);
      Log.e(OrderDetailActivity.TAG, "t = " + result);
      if (result != null) {
        try {
          String resultCode = new JSONObject(result.toString())
              .optString("resultCode");
          String policyNo = new JSONObject(result.toString())
              .optString("policyNo");
          if (resultCode.equals("0")) {
            FinalHttp http = new FinalHttp();
            AjaxParams params = new AjaxParams();

            // The ticket is read decrypted through CryptoPrefs, falling back to the default given
            // here when none is stored.
            params.put("pa18_user_ticket",
                CryptoPrefs.getDecrypted(activity,
                    "pa18_user_ticket", ""));
            params.put("policyNo", policyNo);

            http.get(ApiUrls.pdfPolicyUrl, params,
                new OrderDetailTicketCallback(this));
            return;
          }
        } catch (JSONException e) {
          e.printStackTrace();
          return;
        }
      }
    }
}
