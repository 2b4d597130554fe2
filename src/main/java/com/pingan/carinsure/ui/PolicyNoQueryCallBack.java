/*
 * Handles the first request in the policy PDF chain. A response with resultCode "0" supplies a
 * policyNo. A GET is then sent to ApiUrls.pdfPolicyUrl with that number and the decrypted user
 * ticket, and PdfPathCallBack(this) handles the reply and reaches the activity through this
 * object. The loading dialog is dismissed here only on failure.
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

/**
 * 查询保单号回调
 */
final class PolicyNoQueryCallBack extends AjaxCallBack<Object> {

    /**
     * Shared with PdfPathCallBack, which reads it through its parent field.
     */
    final PolicyDetailActivity activity;


    PolicyNoQueryCallBack(PolicyDetailActivity policydetailactivity) {
        activity = policydetailactivity;
    }

    @Override
    public final void onFailure(Throwable throwable, String s) {
        super.onFailure(throwable, s);
        Log.e(PolicyDetailActivity.logTag, "onFailure..........");
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        Log.e(PolicyDetailActivity.logTag, "start..........");
    }

    @Override
    public final void onSuccess(Object obj) {
        super.onSuccess(obj);
        Log.e(PolicyDetailActivity.logTag, "t = " + obj);
        if (obj == null) {
            return;
        }
        JSONObject jsonobject;
        String s;
        try {
            jsonobject = new JSONObject(obj.toString());
            s = jsonobject.optString("resultCode");
            // The response is parsed a second time for policyNo; a missing key gives "", which is
            // still sent if resultCode is "0".
            String s1 = (new JSONObject(obj.toString())).optString("policyNo");
            // Any resultCode other than "0" ends the chain here without a second request.
            if (!s.equals("0"))
                return;
            FinalHttp finalhttp = new FinalHttp();
            AjaxParams ajaxparams = new AjaxParams();
            // The ticket is read through CryptoPrefs, falling back to the given empty-string
            // default when none is stored.
            ajaxparams.put("pa18_user_ticket", CryptoPrefs.getDecrypted(activity, "pa18_user_ticket", ""));
            ajaxparams.put("policyNo", s1);
            finalhttp.get(ApiUrls.pdfPolicyUrl, ajaxparams, new PdfPathCallBack(this));
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
    }

}
