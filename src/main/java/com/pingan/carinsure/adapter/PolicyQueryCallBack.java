/*
 * First step of fetching an e-policy. On a successful query response it reads resultCode and
 * policyNo. When the code is "0", it sends a GET to ApiUrls.pdfPolicyUrl with the decrypted user
 * ticket and that policy number, and passes the reply to PolicyPdfCallBack. openPdf is fixed to
 * true here, so the second step is always allowed to open or download the PDF. Failures are only
 * logged, and non-zero codes are ignored.
 */
package com.pingan.carinsure.adapter;

import android.content.Context;
import android.util.Log;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

import com.pingan.carinsure.config.ApiUrls;
import com.pingan.carinsure.util.CryptoPrefs;

final class PolicyQueryCallBack extends AjaxCallBack<Object> {
    final TabbedPolicyAdapter adapter;
    private final Context context;
    private final boolean openPdf;

    PolicyQueryCallBack(TabbedPolicyAdapter adapter,
            Context context) {
        this.adapter = adapter;
        this.context = context;
        this.openPdf = true;
    }

    @Override
    public void onFailure(Throwable t, String strMsg) {
        super.onFailure(t, strMsg);
        Log.e("PolicyNewAdpater", "onFailure..........");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("PolicyNewAdpater", "start..........");
    }

    @Override
    public void onSuccess(Object result) {
        super.onSuccess(result);
        Log.e("PolicyNewAdpater", "t = "
                + result.toString());
        if (result != null)
            try {
                String resultCode = new JSONObject(result.toString())
                        .optString("resultCode");
                String policyNo = new JSONObject(result.toString())
                        .optString("policyNo");
                if (resultCode.equals("0")) {
                    FinalHttp finalHttp = new FinalHttp();
                    AjaxParams params = new AjaxParams();
                    // The third argument is the fallback passed to CryptoPrefs.getDecrypted; the
                    // request is sent with whatever value it returns.
                    params.put("pa18_user_ticket", CryptoPrefs
                            .getDecrypted(this.context,
                                    "pa18_user_ticket", ""));
                    params.put("policyNo", policyNo);
                    finalHttp.get(ApiUrls.pdfPolicyUrl, params,
                            new PolicyPdfCallBack(this, this.context,
                                    this.openPdf));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
    }
}
