/*
 * WebView that loads a login-check page and serves as its script bridge under the name "android".
 * Most bridge methods only log or do nothing. A caller picks an action with loadUrlAction. Once
 * the page has loaded, cheackLoginPageFinished asks the page to run the function for that action.
 * The page replies through returnValueToNative, and the reply goes to the registered
 * ReturnValueCallback with the actionState current at reply time. actionState and pageLoaded are
 * shared between the caller's thread and the thread that runs bridge calls.
 */
package com.pingan.carinsure.activity;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.pingan.carinsure.config.AppConstants;
import com.pingan.carinsure.util.AppUtil;
import com.pingan.carinsure.util.BaseWebViewLocalInterface;
import com.pingan.carinsure.util.Logger;

public class JudgeLoginWebView extends WebView implements BaseWebViewLocalInterface {
    /**
     * Stays null until setReturnValueToNativeInterface is called; replies that arrive earlier are
     * dropped.
     */
    private ReturnValueCallback java2Other = null;
    /**
     * Defaults to 1, so if loadUrlAction is never called the page is asked to check the login
     * state.
     */
    private int actionState =1;
    
    public JudgeLoginWebView(Context context) {
        super(context);
        setVerticalScrollBarEnabled(false);
        this.setWebViewClient(new WebLoginViewClient(this));
        // Page script reaches this object as window.android; only methods marked
        // @JavascriptInterface are callable from it.
        addJavascriptInterface(this, "android");
        this.setWebChromeClient(new WebChromeClient());
        WebSettings ws=getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setLoadWithOverviewMode(true);
        ws.setAppCachePath(getContext().getDir("cache", Context.MODE_PRIVATE).getPath());
        // -1 is WebSettings.LOAD_DEFAULT; the app cache below is capped at 0x800000 bytes, which
        // is 8 MiB.
        ws.setCacheMode(-1);
        ws.setAppCacheMaxSize(0x800000);
        ws.setAppCacheEnabled(true);
        ws.setSupportZoom(false);
        
     
        // Loading starts in the constructor, so the page may finish before or after the first
        // loadUrlAction call.
        super.loadUrl(AppUtil.buildPageUrl(AppConstants.JUDGE_LOGIN_URL));
    }

    @JavascriptInterface
    public void alert(String text) {
        Logger.info("JudgeLoginWebView", "alert text=" + text);
    }

    @JavascriptInterface
    public void alert(String text, String callback) {
        Logger.info("JudgeLoginWebView", "alert:text=" + text + "callBack=" + callback);
    }

    @JavascriptInterface
    public void backToHome() {
        Logger.info("JudgeLoginWebView", "backToHome");
    }

    @JavascriptInterface
    public void backToPage(String page, String callback) {
        Logger.info("JudgeLoginWebView", "backToPage");
    }

    @JavascriptInterface
    public void beginDateModified(String date, String callback) {
        Logger.info("JudgeLoginWebView", "beginDateModified");
    }

    @JavascriptInterface
    public void changeTitle(String title) {
        Logger.info("JudgeLoginWebView", "changeTitle");
    }


    @JavascriptInterface
    public void confirm(String message) {
        Logger.info("JudgeLoginWebView", "confirm");
    }

    @JavascriptInterface
    public void confirm(String message, String callback) {
        Logger.info("JudgeLoginWebView", "confirm");
    }

    @JavascriptInterface
    public void confirm(String message, String callback, String cancelCallback) {
        Logger.info("JudgeLoginWebView", "confirm");
    }

    /**
     * Empty bridge methods like this one let page calls to these names resolve without doing
     * anything.
     */
    @JavascriptInterface
    public void getAppShare(String callback) {
    }

    @JavascriptInterface
    public void getAppVersion(String callback) {
        Logger.info("JudgeLoginWebView", "getAppVersion");
    }

    @JavascriptInterface
    public void getCurrentSkinID(String callback) {
    }

    @JavascriptInterface
    public void getPics(String callback) {
        Logger.info("JudgeLoginWebView", "getPics");
    }

    @JavascriptInterface
    public void href(String url) {
        Logger.info("JudgeLoginWebView", "href");
    }

    @JavascriptInterface
    public void loadAll() {
        Logger.info("JudgeLoginWebView", "loadAll");
    }

    @JavascriptInterface
    public void loadApp(String app, String params) {
        Logger.info("JudgeLoginWebView", "loadApp");
    }

    /**
     * Stores the action and sends it only if the page has already called onload. If it hasn't,
     * the page gets it when it finishes loading (WebLoginViewClient.onPageFinished).
     */
    public void loadUrlAction(int actionState){
        // The latest call wins. Because replies are tagged with this field, a new action set
        // before a reply arrives relabels that reply.
        this.actionState=actionState;
        Logger.info("JudgeLoginWebView", "loadUrlAction="+actionState);
        if(pageLoaded){
            cheackLoginPageFinished();
        }
    }
    
    @JavascriptInterface
    public void loadingBegin(String message) {
        Logger.info("JudgeLoginWebView", "loadingBegin");
    }

    @JavascriptInterface
    public void loadingFinish() {
        Logger.info("JudgeLoginWebView", "loadingFinish");
    }

    /**
     * Marked volatile because onload sets it on the bridge thread while loadUrlAction reads it on
     * the caller's thread; nothing resets it to false.
     */
    private volatile boolean pageLoaded=false;
    /**
     * Called from page script. It only sets the flag; a stored action went to the page when it
     * finished loading.
     */
    @JavascriptInterface
    public void onload() {
        Logger.info("JudgeLoginWebView", "onload");
        pageLoaded=true;
    }

    @JavascriptInterface
    public void open(String url) {
        Logger.info("JudgeLoginWebView", "open");
    }

    @JavascriptInterface
    public void returnValueToNative(String value) {
        Logger.info("JudgeLoginWebView", "returnValueToNative(String valuse)="+value);
        // A reply is forwarded together with the current actionState, so the callback can tell
        // which request it answers.
        if(java2Other!=null)
            java2Other.onReturnValue(value, actionState);
    }
    public void setReturnValueToNativeInterface(ReturnValueCallback java2Other) {
        this.java2Other = java2Other;
    }

    @JavascriptInterface
    public void showLoginPage(String callback) {
        Logger.info("JudgeLoginWebView", "showLoginPage");
    }
    
    /**
     * Maps 1 to reqJudgeIsLogin, 2 to registerSuccess and 3 to rumUserLogout. Any other state
     * sends nothing. Each call string is built by AppUtil.buildJsCall and run through loadUrl.
     */
    public void cheackLoginPageFinished(){
        Logger.debug("JudgeLoginWebView", "cheackLoginPageFinished："+"actionState="+actionState);
        if(actionState==1){
            loadUrl(AppUtil.buildJsCall("reqJudgeIsLogin",null));
            Logger.debug("JudgeLoginWebView", "cheackLoginPageFinished："+"reqJudgeIsLogin ");
        }else if(actionState==2){
            loadUrl(AppUtil.buildJsCall("registerSuccess",null));
            Logger.debug("JudgeLoginWebView", "cheackLoginPageFinished："+"registerSuccess");
        }else if(actionState==3){
            loadUrl(AppUtil.buildJsCall("rumUserLogout",null));
            Logger.debug("JudgeLoginWebView", "cheackLoginPageFinished："+"rumUserLogout");
        }
    }

    @JavascriptInterface
    public void toSinaLogin(String callback) {
    }

    @JavascriptInterface
    public void toTencentLogin(String callback) {
    }
    @JavascriptInterface
    public void trackEvent(String event, String label) {
    }

    @JavascriptInterface
    public void trackPage(String page, String label) {
    }

    @JavascriptInterface
    public void updateAppShare(String content) {
    }

}
