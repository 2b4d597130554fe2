/*
 * Exposes native functions to the WebView page of an InsuranceActivity. Methods marked
 * @JavascriptInterface are invoked off the UI thread, so results return through activity.handler
 * or runOnUiThread, where small Runnable classes load javascript:<callback>(...) into
 * activity.webView. Network calls hand off to FinalHttp callbacks, and each step carries the
 * page's callback name along. The steps share state through activity fields such as cachedUrl,
 * loadingDialog5 and jsCallback, and through the static ServerConfig.logEnabled.
 */
package com.pingan.carinsure.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.pingan.carinsure.R;
import com.pingan.carinsure.bean.PersonInformation;
import com.pingan.carinsure.config.ApiUrls;
import com.pingan.carinsure.config.ServerConfig;
import com.pingan.carinsure.util.AppHelper;
import com.pingan.carinsure.util.CryptoPrefs;
import com.pingan.carinsure.util.FileUtils;
import com.pingan.carinsure.util.InsuranceLauncher;
import com.pingan.carinsure.util.RequestParams;
import com.pingan.carinsure.view.LoadingDialog;
import com.pingan.carinsure.wxapi.WXEntryActivity;
import com.nortetix.pay.union.PAUnionCashier;
import com.nortetix.pay.union.PAUnionCashierTool;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;

import org.json.JSONException;
import org.json.JSONObject;

final class JsBridge {

    /**
     * Every callback reaches the WebView, the handler and the shared fields through this activity.
     */
    final InsuranceActivity activity;

    JsBridge(InsuranceActivity activity) {
        this.activity = activity;
    }

    /**
     * App调用支付接口，此方法供jsBridge调用<br/>
     * 参数解释：
     * orderTraceNo：订单号
     * sign：订单签名
     *
     * @param jSon     json数据
     * @param funcname 回调函数名称
     */
    @JavascriptInterface
    public void fromWebToUnionCash(String jSon, final String funcname) {
        // These stay empty strings if the JSON fails to parse, and the payment call still goes
        // ahead with them.
        String orderId = "";
        String sign = "";
        try {
            JSONObject jsonObject = new JSONObject(jSon);
            // optString returns "" for a missing key, so an absent orderTraceNo or sign also gives
            // empty strings.
            orderId = jsonObject.optString("orderTraceNo");
            sign = jsonObject.optString("sign");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        Log.e(InsuranceActivity.TAG,"orderId = " + orderId + " ,sign = " + sign);
        String appId = ServerConfig.appId;
        // Only the order number is supplied here; the first three arguments are passed as empty
        // strings.
        Map<String, String> logMap = InsuranceActivity.buildPayParams("", "", "", orderId);
        List<PAUnionCashierTool> ttList = InsuranceActivity.buildCashierTools();
        // The remaining cashier arguments, ccList and parts, are passed empty.
        List<String[]> ccList = new ArrayList<String[]>();
        Map<String, String> parts = new HashMap<>();
        // PayResultCallback receives the cashier's outcome and reports it to funcname as a
        // {state:N,data:...} literal.
        PAUnionCashier.pay(activity, appId, logMap, ttList, ccList, parts, sign,
                new PayResultCallback(this, funcname), null);
    }

    /**
     * 读取本地保存的保单信息(policy.txt)，作为参数传递给页面<br/>
     *
     * @param funcname 回调函数名称
     */
    @JavascriptInterface
    public void getInsurerInfo(String funcname) {
        // This is the same rootDir/policy.txt path that saveInsurerInfo writes, so the page reads
        // back what it last saved.
        File file = new File(FileUtils.rootDir + File.separator + "policy.txt");
        String saveFromLocal = FileUtils.readFile(file.getPath());
        Log.e("getInsurerInfo","saveFromLocal = " + saveFromLocal);
        // The file is read on the bridge thread; only the JS callback is posted to the handler.
        activity.handler.post(new InsurerInfoRunnable(this, funcname, saveFromLocal));
    }

    /**
     * 将页面传入的数据保存到本地policy.txt<br/>
     *
     * @param jsonValue 要保存的数据字符串
     * @param funcname  回调函数名称
     */
    @JavascriptInterface
    public void saveInsurerInfo(String jsonValue, final String funcname) {
        // Builds the same rootDir/policy.txt path that getInsurerInfo reads.
        File file = new File(FileUtils.rootDir + File.separator + "policy.txt");
        String writeFile = file.getPath();
        Log.e("saveInsurerInfo","saveData = " + jsonValue);
        FileUtils.writeFile(writeFile, jsonValue);
        // The completion callback is posted only after writeFile returns, and it carries no data
        // of its own.
        activity.handler.post(new SaveInsurerInfoRunnable(this, funcname));
    }

    /**
     * 页面产生日志，通过jsBridge调用<br/>
     * 参数解释：<br/>
     * eventName：事件ID<br/>
     * eventLabel：事件标签<br/>
     *
     * @param eventName  事件ID
     * @param eventLabel 事件标签
     */
    @JavascriptInterface
    public void collectWebInfo(String eventName, String eventLabel) {
        // Passes the page's event ID and label straight to TCAgent; nothing is sent back to the
        // page.
        TCAgent.onEvent(activity, eventName, eventLabel);
    }

    /**
     * 将数据和回调函数名称交给WXEntryActivity<br/>
     *
     * @param shareInfo 传给WXEntryActivity的数据
     * @param funcname  回调函数名称
     */
    @JavascriptInterface
    public void giveFor(String shareInfo, final String funcname) {
        // Unlike the branches of toNative, this leaves the current activity running.
        Intent i = new Intent();
        i.setClass(activity, WXEntryActivity.class);
        // The extras "data" and "callback" carry the share payload and the JS callback name.
        i.putExtra("data", shareInfo);
        i.putExtra("callback", funcname);
        activity.startActivity(i);
    }

    /**
     * 供页面调用，开启loading等待状态
     *
     * @return void
     */
    @JavascriptInterface
    public void loadingBegin() {
        // The dialog is created once and reused, so later calls only show it again. It is not
        // created while the activity is finishing.
        if (activity.loadingDialog5 == null) {
            if (!activity.isFinishing()) {
                if (activity != null) {
                    activity.loadingDialog5 = new LoadingDialog(activity);
                    // Cancelable, so the user can dismiss the dialog with the back key.
                    activity.loadingDialog5.setCancelable(true);
                }
            }
        }
        // The new thread only forwards to the UI thread, where ShowLoadingUiRunnable also requires
        // a network connection and a dialog that is not already showing.
        new Thread(new ShowLoadingRunnable(this)).start();
    }

    /**
     * 关闭loading<br/>
     */
    @JavascriptInterface
    public void onload() {
        // Mirrors loadingBegin: a short-lived thread passes the dismiss to the UI thread through
        // DismissLoadingRunnable.
        new Thread(new DismissLoadingRunnable(this)).start();
    }

    /**
     * 将参数字符串写入本地record.txt<br/>
     *
     * @param param1      被记录的参数字符串
     * @param param1Field 未使用
     * @return void
     */
    @JavascriptInterface
    public void record(String param1, String param1Field) {
        // Only param1 is written to rootDir/record.txt; param1Field is ignored.
        File file = new File(FileUtils.rootDir + File.separator + "record.txt");
        FileUtils.writeFile(file.getPath(), param1);
    }

    /**
     * 供页面调用，获取sessionId；未登录时回调空字符串<br/>
     * 参数解释：<br/>
     * callback：回调函数名称
     *
     * @param callback 回调函数名称
     * @return void
     */
    @JavascriptInterface
    public void getSessionId(final String callback) {
        // A logged-in user gets a server session check; anyone else gets an empty-string callback
        // at once.
        if (AppHelper.isLoggedIn(activity)) {
            RequestParams requestParams = new RequestParams();
            // Stored credentials are decrypted from CryptoPrefs, and "" is used when none is
            // saved.
            requestParams.put("userName", CryptoPrefs.getDecrypted(activity, "userName", ""));
            requestParams.put("deviceId", AppHelper.getDeviceId2(activity));
            requestParams.put("accessToken", CryptoPrefs.getDecrypted(activity, "accessToken", ""));
            FinalHttp fHttp = new FinalHttp();
            // SessionCallback saves the returned ticket and token, then sends the sessionId to the
            // page.
            fHttp.post(ApiUrls.checkStatusUrl, requestParams, new SessionCallback(this, callback));
        } else {
            activity.handler.post(new SessionEmptyRunnable(this, callback));
        }
    }

    /**
     * 获取投保人在保单列表<br/>
     * 参数解释：<br/>
     * callbackFun：传递给页面的回调函数名称
     *
     * @param callbackFun 回调函数名称,执行该方法后将被回调
     * @return void
     */
    @JavascriptInterface
    public void getInsuredList(final String callbackFun) {
        // Only a logged-in user triggers the server query; the stored pa18_user_ticket is its only
        // parameter.
        if (AppHelper.isLoggedIn(activity)) {
            RequestParams requestParams = new RequestParams();
            requestParams.put("pa18_user_ticket", CryptoPrefs.getDecrypted(activity, "pa18_user_ticket", ""));
            FinalHttp fHttp = new FinalHttp();
            // InsuredListCallback parses the reply. Code 3 triggers a user-info refresh and a
            // retry through TicketHandler.
            fHttp.post(ApiUrls.queryCommonInsuredUrl, requestParams, new InsuredListCallback(this, callbackFun));
        } else {
            // Must be cleared before posting, because the runnable reads this shared field when it
            // runs.
            activity.cachedUrl = "";
            activity.handler.post(new EmptyInsuredListRunnable(this, callbackFun));
        }
    }

    /**
     * 供页面调用<br/>
     * 参数解释：<br/>
     * initTime：开始的最小时间<br/>
     * maxTime：结束的最大时间<br/>
     * alreadySelectData：上次点选的时间<br/>
     * jsCallback：页面回调函数<br/>
     *
     * @param initTime           开始的最小时间
     * @param maxTime            结束的最大时间
     * @param alreadySelectData  上次点选的时间
     * @param jsCallback         回调js函数名
     * @return void
     */
    @JavascriptInterface
    public void CalendarPart(String initTime, String maxTime,
                             String alreadySelectData, String jsCallback) {
        // Kept on the activity, because the calendar's answer comes back through
        // startActivityForResult and not through this call.
        activity.jsCallback = jsCallback;
        Intent i = new Intent();
        Bundle bundle = new Bundle();
        // The bundle keys minDate, maxDate and defaultDate carry the page's three date strings
        // unchanged.
        bundle.putString("minDate", initTime);
        bundle.putString("maxDate", maxTime);
        bundle.putString("defaultDate", alreadySelectData);
        i.putExtras(bundle);
        i.setClass(activity, CustomCalendarActivity.class);
        // 只在日历未打开时启动
        if (!ServerConfig.logEnabled) {
            // The flag is set right after launching, so repeated page calls open no second
            // calendar until it is cleared again.
            activity.startActivityForResult(i, 200);
            ServerConfig.logEnabled = true;
        }
    }

    /**
     * WebView与App交互，本方法为统一调用接口，通过type来区分不同功能<br/>
     * 参数解释：<br/>
     * type：功能类型<br/>
     *
     * @param type 区分不同的功能
     * @return void
     */
    @JavascriptInterface
    public void toNative(String type, String phoneNum, String shareInfo, String fromWhere) {

        // type selects WeChat, Shake or PopBack, and any other value does nothing. equals is
        // called on type and length on fromWhere, so both must be non-null for the branches that
        // use them.
        Log.e("---swm----", "type = " + type);
        // Opens WXEntryActivity with the fixed share URL, then finishes this activity.
        // overridePendingTransition follows startActivity and finish so that the slide-in
        // animation applies to this switch.
        if (type.equals("WeChat")) {
            Intent intent = new Intent();
            intent.setClass(activity, WXEntryActivity.class);
            intent.putExtra("url", ApiUrls.shareFlagUrl);
            intent.putExtra("phone", phoneNum);
            intent.putExtra("content", shareInfo);
            intent.putExtra("isExsit", fromWhere);
            activity.startActivity(intent);
            activity.finish();
            activity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
        } else if (type.equals("Shake")) {
            // Only when the user is not logged in, phoneNum is parsed as a JSON object of insured
            // details and saved to the local database. A parse error skips the save but not the
            // navigation below.
            if (!AppHelper.isLoggedIn(activity)) {
                try {
                    JSONObject jsonObject_paramsObj = new JSONObject(phoneNum);
                    String userId = jsonObject_paramsObj.optString("insuredId");
                    String exceptionAddress = jsonObject_paramsObj.optString("idType");
                    String brand = jsonObject_paramsObj.optString("gender");
                    String model = jsonObject_paramsObj.optString("birthDate");
                    String userName = jsonObject_paramsObj.optString("mobilePhone");
                    String crmNo = jsonObject_paramsObj.optString("name");
                    String platformDesc = jsonObject_paramsObj.optString("idNo");

                    PersonInformation information = new PersonInformation();
                    information.setInsuredId(userId);
                    information.setIdType(exceptionAddress);
                    information.setGender(brand);
                    information.setBirthDate(model);
                    information.setMobilePhone(userName);
                    information.setName(crmNo);
                    information.setIdNo(platformDesc);
                    // shareInfo is stored as the Toubaophone value alongside the parsed fields.
                    information.setToubaophone(shareInfo);

                    activity.database.save(information);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // A fromWhere longer than 7 characters is used as the base URL, for example url
            // becomes url?flag=1&productName=...&productcode=...&appVersion=.... A shorter value
            // falls back to buildProductUrl and is passed along as isExsit.
            if (fromWhere.length() > 7) {

                StringBuffer buffer = new StringBuffer(fromWhere);
                buffer.append("?flag=1&productName=").append(InsuranceLauncher.productName).append("&productcode=").append(InsuranceLauncher.productCode);
                buffer.append("&appVersion=").append(AppHelper.getAppVersionName(activity));

                Intent intent = new Intent();
                intent.setClass(activity, WXEntryActivity.class);
                intent.putExtra("url", buffer.toString());
                intent.putExtra("phone", phoneNum);
                intent.putExtra("content", shareInfo);
                activity.startActivity(intent);
                activity.finish();
                activity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
            } else {
                Intent intent = new Intent();
                intent.setClass(activity, WXEntryActivity.class);
                intent.putExtra("url", InsuranceLauncher.buildProductUrl());
                intent.putExtra("phone", phoneNum);
                intent.putExtra("content", shareInfo);
                intent.putExtra("isExsit", fromWhere);
                activity.startActivity(intent);
                activity.finish();
                activity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
            }

        } else if (type.equals("PopBack")) {
            //关闭当前界面
            activity.finish();
        }
    }

}
