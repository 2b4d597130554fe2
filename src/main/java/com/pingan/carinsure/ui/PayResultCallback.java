/*
 * Receives the outcome of the PAUnionCashier.pay call started by JsBridge.fromWebToUnionCash and
 * reports it to the page's callback. Most outcomes build a JavaScript object literal
 * {state:N,data:"..."} and post a runnable to the activity handler, which loads it into the
 * WebView. The codes are 0 success, 1 failed, 2 canceled, 3 unknown, 4 other pay tool and 5 other
 * bank. onError shows a Toast without calling back, and needInstall does nothing.
 */
package com.pingan.carinsure.ui;

import android.util.Log;
import android.widget.Toast;

import com.nortetix.pay.union.PAUnionCashier;

import org.json.JSONObject;

final class PayResultCallback implements PAUnionCashier.PAUnionCashierCallback {

    final JsBridge bridge;

    private final String callbackName;

    PayResultCallback(JsBridge bridge, String callbackName) {
        this.bridge = bridge;
        this.callbackName = callbackName;
    }

    @Override
    public void needInstall() {
    }

    @Override
    public void onCanceled(String param1) {
        Log.d(InsuranceActivity.TAG, "onCanceled : " + param1);
        StringBuffer sb = new StringBuffer();
        // The keys are unquoted, so the text is a JS object literal rather than strict JSON. It
        // works because it is evaluated as script, not parsed.
        sb.append("{");
        sb.append("state:2");
        sb.append(",");
        // JSONObject.quote escapes and wraps param1. For example, a"b becomes data:"a\"b", giving
        // {state:2,data:"a\"b"}.
        sb.append("data:" + JSONObject.quote(param1));
        sb.append("}");
        Log.e("----swm----", "onCanceled ..... sb.toString() =  " + sb.toString());
        bridge.activity.handler.post(new PayCanceledRunnable(this, callbackName, sb));
    }

    @Override
    public void onError(String param1) {
        Log.d(InsuranceActivity.TAG, "onError : " + param1);
        // Errors only show a short Toast containing the message, and the page's JS callback is not
        // called.
        Toast.makeText(bridge.activity, "出现异常\n" + param1, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailed(String param1) {
        Log.d(InsuranceActivity.TAG, "onFailed : " + param1);
        StringBuffer sb = new StringBuffer();
        sb.append("{");
        sb.append("state:1");
        sb.append(",");
        sb.append("data:" + JSONObject.quote(param1));
        sb.append("}");
        Log.e("----swm----", "onFailed ..... sb.toString() =  " + sb.toString());
        bridge.activity.handler.post(new PayFailedRunnable(this, callbackName, sb));
    }

    @Override
    public void onOtherBank(String param1) {
        Log.d(InsuranceActivity.TAG, "onOtherBank : " + param1);
        StringBuffer sb = new StringBuffer();
        sb.append("{");
        // State 5 reuses PayFailedRunnable, so only the state value distinguishes it from a plain
        // failure.
        sb.append("state:5");
        sb.append(",");
        sb.append("data:" + JSONObject.quote(param1));
        sb.append("}");
        Log.e("----swm----", "onOtherBank sb.toString() =  " + sb.toString());
        bridge.activity.handler.post(new PayFailedRunnable(this, callbackName, sb));
    }

    @Override
    public void onOtherPayTool(String param1) {
        Log.e(InsuranceActivity.TAG, "onOtherPayTool : " + param1);
        StringBuffer sb = new StringBuffer();
        sb.append("{");
        // State 4 also goes through PayFailedRunnable.
        sb.append("state:4");
        sb.append(",");
        sb.append("data:" + JSONObject.quote(param1));
        sb.append("}");
        Log.e("----swm----", "onOtherPayTool sb.toString() =  " + sb.toString());
        bridge.activity.handler.post(new PayFailedRunnable(this, callbackName, sb));
    }

    @Override
    public void onSuccessed(String param1) {
        Log.d(InsuranceActivity.TAG, "onSuccessed : " + param1);
        StringBuffer sb = new StringBuffer();
        sb.append("{");
        sb.append("state:0");
        sb.append(",");
        sb.append("data:" + JSONObject.quote(param1));
        sb.append("}");
        Log.e("----swm----", "onSuccessed ..... sb.toString() =  " + sb.toString());
        // Only this outcome, with state 0, uses PaySuccessRunnable.
        bridge.activity.handler.post(new PaySuccessRunnable(this, callbackName, sb));
    }

    @Override
    public void onUnknownPayStatus(String param1) {
        Log.d(InsuranceActivity.TAG, "onUnknownPayStatus : " + param1);
        StringBuffer sb = new StringBuffer();
        sb.append("{");
        sb.append("state:3");
        sb.append(",");
        sb.append("data:" + JSONObject.quote(param1));
        sb.append("}");
        Log.e("----swm----", "onUnknownPayStatus ..... sb.toString() =  " + sb.toString());
        // State 3 has its own runnable, although the delivery is the same as for the other states.
        bridge.activity.handler.post(new PayUnknownStatusRunnable(this, callbackName, sb));
    }

}
