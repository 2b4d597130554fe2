package com.pingan.mobilecarinsure.main;

import android.content.DialogInterface;
import android.webkit.JsResult;

class InsuranceQuotesActivity$MyWebChromeClient$1 implements DialogInterface.OnClickListener {
    final InsuranceQuotesActivity$MyWebChromeClient this$1;
    private final JsResult val$result;

    InsuranceQuotesActivity$MyWebChromeClient$1(InsuranceQuotesActivity$MyWebChromeClient myWebChromeClient, JsResult jsResult) {
        this$1 = myWebChromeClient;
        val$result = jsResult;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.this$1.this$0.webView.requestFocus();
        this.this$1.this$0.webView.clearCache(true);
        this.val$result.confirm();
    }
}
