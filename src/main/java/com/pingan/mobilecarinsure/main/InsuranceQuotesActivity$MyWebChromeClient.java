package com.pingan.mobilecarinsure.main;

import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.pingan.mobilecarinsure.utils.UIHelper;

final class InsuranceQuotesActivity$MyWebChromeClient extends WebChromeClient {
    final InsuranceQuotesActivity this$0;

    InsuranceQuotesActivity$MyWebChromeClient(InsuranceQuotesActivity insurancequotesactivity) {
        this$0 = insurancequotesactivity;
    }

    @Override
    public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        this$0.bulider.setTitle("提示").setMessage(message).setPositiveButton("确定", new InsuranceQuotesActivity$MyWebChromeClient$1(this, result)).setCancelable(false).create().show();
        return true;
    }

    @Override
    public final boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        UIHelper.showCustomDialog(this$0,message,new InsuranceQuotesActivity$MyWebChromeClient$2(this,result),new InsuranceQuotesActivity$MyWebChromeClient$3(this, result));
        return true;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (this$0.pd != null) {
            if (newProgress >= 100) {
                this$0.pb.setVisibility(View.GONE);
            } else {
                this$0.pb.setVisibility(View.VISIBLE);
                this$0.pb.setProgress(newProgress);
            }
        }
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        this$0.getTitleBar().initTitleText(title);
    }
}
