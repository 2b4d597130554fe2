package com.pingan.mobilecarinsure.main;

import android.view.View;
import android.webkit.JsResult;

class InsuranceQuotesActivity$MyWebChromeClient$2 implements View.OnClickListener {
    final InsuranceQuotesActivity$MyWebChromeClient this$1;
    private final JsResult val$result;

    @Override
    public void onClick(View v) {
        this.val$result.confirm();
    }

    InsuranceQuotesActivity$MyWebChromeClient$2(InsuranceQuotesActivity$MyWebChromeClient myWebChromeClient, JsResult jsResult) {
        this$1 = myWebChromeClient;
        val$result = jsResult;
    }

}
