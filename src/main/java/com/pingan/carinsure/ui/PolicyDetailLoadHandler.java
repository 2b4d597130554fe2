/*
 * Handles the outcome of a PDF download. A showing loading dialog is cancelled first, whatever the
 * code. what 1 shows a failure toast, and what 0 opens the PDF named by obj. These are the codes
 * PdfDownloadTask sends.
 */
package com.pingan.carinsure.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 保单获取结果处理
 */
final class PolicyDetailLoadHandler extends Handler {

    final PolicyDetailActivity activity;

    PolicyDetailLoadHandler(PolicyDetailActivity policydetailactivity) {
        activity = policydetailactivity;
    }

    @Override
    public final void handleMessage(Message message) {
        // Any exception in a branch, such as a null obj, is printed and swallowed, so the handler
        // keeps running.
        try {
            if (activity.loadingDialog != null && activity.loadingDialog.isShowing())
                activity.loadingDialog.cancel();
            switch (message.what) {
                case 1:
                    Toast.makeText(activity, "保单获取失败，请稍候重试", Toast.LENGTH_SHORT).show();
                    break;
                case 0:
                    // From PdfDownloadTask this is the bare file name, not a full path.
                    String s = message.obj.toString();
                    activity.openPdf(s);
                    break;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
