/*
 * Each of the eight outcomes puts its own label in front of the cashier's message and hands the
 * result to show. show logs it under the tag "TAG" and shows a toast on the entry screen.
 */
package com.jallelia.unioncashier.demo;

import android.util.Log;
import android.widget.Toast;

import com.nortetix.pay.union.PAUnionCashier;

/**
 * Result of the demo's PAUnionCashier.pay: each outcome is logged and shown as a toast on the UI
 * thread (the cashier may call back from a worker thread).
 */
final class PayCallback implements PAUnionCashier.PAUnionCashierCallback {

    private final MainEntry entry;

    PayCallback(MainEntry entry) {
        this.entry = entry;
    }

    private void show(final String text) {
        Log.d("TAG", text);
        // runOnUiThread runs at once when already on the UI thread and otherwise posts the task,
        // because Toast needs a looper thread.
        entry.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The toast uses entry as its context, so it depends on that screen still being
                // around.
                Toast.makeText(entry, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onSuccessed(String message) {
        show("支付成功 : " + message);
    }

    @Override
    public void onFailed(String message) {
        show("支付失败 : " + message);
    }

    @Override
    public void onCanceled(String message) {
        show("支付取消 : " + message);
    }

    @Override
    public void onUnknownPayStatus(String message) {
        show("支付状态未知 : " + message);
    }

    @Override
    public void needInstall() {
        // needInstall gets no message, so only the label is shown.
        show("需要安装收银台");
    }

    @Override
    public void onError(String message) {
        show("出现异常 : " + message);
    }

    @Override
    public void onOtherPayTool(String message) {
        show("其他支付工具 : " + message);
    }

    @Override
    public void onOtherBank(String message) {
        show("其他银行 : " + message);
    }
}
