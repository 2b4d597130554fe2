package com.pingan.mobilecarinsure.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.pingan.mobilecarinsure.bean.ProvinceCityBean;
import com.pingan.mobilecarinsure.car.CarBrandChooseActivity;
import com.pingan.mobilecarinsure.utils.UIHelper;
import com.pingan.mobilecarinsure.view.LoadingDialog;

import java.util.List;

class InsuranceQuotesActivity$MyJavaScriptInterface {
    final InsuranceQuotesActivity this$0;

    InsuranceQuotesActivity$MyJavaScriptInterface(InsuranceQuotesActivity insurancequotesactivity) {
        this$0 = insurancequotesactivity;
    }

    @JavascriptInterface
    public void CalendarPart(String minDate, String maxDate, String fixedNumberSub, String fixedNumberAdd,
            String defaultDate, String cbMethod) {
        this$0.cbMethod = cbMethod;
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("minYear", minDate);
        bundle.putString("maxYear", maxDate);
        bundle.putString("fixedNumberSub", fixedNumberSub);
        bundle.putString("fixedNumberAdd", fixedNumberAdd);
        bundle.putString("defaultCalendar", defaultDate);
        intent.putExtras(bundle);
        intent.setClass(this$0, CalendarCustomActivity.class);
        if (!InsuranceQuotesActivity.isCanBack) {
            this$0.startActivityForResult(intent,203);
            InsuranceQuotesActivity.isCanBack=true;
        }
    }

    @JavascriptInterface
    public void RenewalInfo(String AndroidCallback) {
        Message msg = new Message();
        msg.obj = "javascript:" + AndroidCallback + "(" + this$0.newReneralString + ")";
        this$0.webViewHandler.sendMessage(msg);
    }

    @JavascriptInterface
    public void SearchCarType(String cbUrl) {
        this$0.cbUrl = cbUrl;
        Intent intent = new Intent();
        intent.setClass(this$0, CarBrandChooseActivity.class);
        this$0.startActivityForResult(intent,202);
    }

    @JavascriptInterface
    public void backToZZTMain() {
        Intent intent = new Intent();
        intent.setClass(this$0, CoreInsuredActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        this$0.startActivity(intent);
        this$0.finish();
    }

    @JavascriptInterface
    public void citySearch(String keyword, String AndroidCallback) {
        List<ProvinceCityBean> list;
        StringBuffer results = new StringBuffer();
        results.append("[");
        if (keyword.equals("")) {
            list = this$0.selectAllProvince();
            for (int i = 0; i < list.size(); i++) {
                if (i == list.size() - 1) {
                    results.append("{");
                    results.append("\"value\"");
                    results.append(":");
                    results.append("\"");
                    results.append(list.get(i).getCode());
                    results.append("\"");
                    results.append(",");
                    results.append("\"text\"");
                    results.append(":");
                    results.append("\"");
                    results.append(list.get(i).getName());
                    results.append("\"");
                    results.append("}");
                } else {
                    results.append("{");
                    results.append("\"value\"");
                    results.append(":");
                    results.append("\"");
                    results.append(list.get(i).getCode());
                    results.append("\"");
                    results.append(",");
                    results.append("\"text\"");
                    results.append(":");
                    results.append("\"");
                    results.append(list.get(i).getName());
                    results.append("\"");
                    results.append("}");
                    results.append(",");
                }
            }
        } else {
            list = this$0.findByWhereCity(keyword);
            for (int i = 0; i < list.size(); i++) {
                if (i == list.size() - 1) {
                    results.append("{");
                    results.append("\"value\"");
                    results.append(":");
                    results.append("\"");
                    results.append(list.get(i).getCode());
                    results.append("\"");
                    results.append(",");
                    results.append("\"text\"");
                    results.append(":");
                    results.append("\"");
                    results.append(list.get(i).getName());
                    results.append("\"");
                    results.append("}");
                } else {
                    results.append("{");
                    results.append("\"value\"");
                    results.append(":");
                    results.append("\"");
                    results.append(list.get(i).getCode());
                    results.append("\"");
                    results.append(",");
                    results.append("\"text\"");
                    results.append(":");
                    results.append("\"");
                    results.append(list.get(i).getName());
                    results.append("\"");
                    results.append("}");
                    results.append(",");
                }
            }
        }
        results.append("] ");
        this$0.webViewHandler.post(new InsuranceQuotesActivity$MyJavaScriptInterface$7(this, AndroidCallback, results));
    }

    @JavascriptInterface
    public void confirm(String msg, String successCallback, String errorCallback) {
        UIHelper.showCustomDialog(this$0.c, msg, new InsuranceQuotesActivity$MyJavaScriptInterface$1(this, successCallback),
                new InsuranceQuotesActivity$MyJavaScriptInterface$2(this, errorCallback));
    }

    @JavascriptInterface
    public void dismissDialog() {
        if (!this$0.isFinishing() && this$0.pDialog != null && this$0.pDialog.isShowing()) {
            this$0.pDialog.dismiss();
        }
    }

    @JavascriptInterface
    public void getInsuredInfo(String method,String AndroidCallback) {
        if (method.equals("toQueryInfo")) {
            this$0.webViewHandler.post(new InsuranceQuotesActivity$MyJavaScriptInterface$3(this, AndroidCallback));
        } else if (method.equals("BASEURL")) {
            this$0.webViewHandler.post(new InsuranceQuotesActivity$MyJavaScriptInterface$4(this, AndroidCallback));
        }else if (method.equals("InsureBaseInfo")) {
            this$0.webViewHandler.post(new InsuranceQuotesActivity$MyJavaScriptInterface$5(this, AndroidCallback));
        }else if (method.equals("SaveQuoteInfo")) {
            this$0.webViewHandler.post(new InsuranceQuotesActivity$MyJavaScriptInterface$6(this, AndroidCallback));
        }
    }

    @JavascriptInterface
    public void sendEvent(String eventType, String number) {
    }

    @JavascriptInterface
    public void showDialog() {
        if (this$0.pDialog == null) {
            this$0.pDialog = new LoadingDialog(this$0);
            this$0.pDialog.setCancelable(true);
            this$0.pDialog.setDialogText("数据正在加载...");
        }
        if (this$0.pDialog != null && !this$0.pDialog.isShowing() && !this$0.isFinishing()) {
            this$0.pDialog.show();
        }
    }
}
