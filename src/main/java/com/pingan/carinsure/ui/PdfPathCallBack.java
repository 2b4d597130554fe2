/*
 * Handles the second request in the policy PDF chain. PolicyNoQueryCallBack issues this request
 * once it has a policy number. The response JSON is parsed, and on resultCode "0" the pdfPath is
 * saved on the activity with everything up to and including its first slash removed. The loading
 * dialog is dismissed after a parsed success and on failure.
 */
package com.pingan.carinsure.ui;

import android.util.Log;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求保单的回调接口
 */
final class PdfPathCallBack extends AjaxCallBack<Object> {

    /**
     * The query callback that issued this request; the activity is reached through it.
     */
    final PolicyNoQueryCallBack parent;

    PdfPathCallBack(PolicyNoQueryCallBack paramPolicyNoQueryCallBack) {
        this.parent = paramPolicyNoQueryCallBack;
    }

    @Override
    public final void onFailure(Throwable throwable, String s) {
        super.onFailure(throwable, s);
        Log.e(PolicyDetailActivity.logTag, "onFailure t = " + s);
        if (this.parent.activity.loadingDialog != null) {
            this.parent.activity.loadingDialog.dismiss();
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        super.onSuccess(obj);
        String logTag = PolicyDetailActivity.logTag;
        StringBuilder stringBuilder = new StringBuilder("success t = ");
        stringBuilder.append(obj);
        Log.e(logTag, stringBuilder.toString());
        if (obj == null) {
            return;
        }
        try {
            // Text that is not JSON throws JSONException, which is printed, and the dialog is
            // still dismissed below.
            JSONObject jsonObject = new JSONObject(obj.toString());
            String jsonObject1 = jsonObject.optString("resultCode");
            if (jsonObject1.equals("0")) {
                String pdfPath = jsonObject.optString("pdfPath");
                // For "a/b/c.pdf", indexOf gives 1, so "b/c.pdf" is stored; with no slash, indexOf
                // is -1 and the whole string is kept, and a missing key stores "".
                this.parent.activity.pdfPath = pdfPath.substring(pdfPath.indexOf("/") + 1, pdfPath.length());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (this.parent.activity.loadingDialog != null) {
            this.parent.activity.loadingDialog.dismiss();
        }
    }
}
