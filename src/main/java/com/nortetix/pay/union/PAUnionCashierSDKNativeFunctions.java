/*
 * Bridges a hybrid web page to a native payment SDK object. Script calls arrive as an action name
 * plus a data array, and each recognised name is routed to one method of the PAUnionCashierSDK
 * given at construction. Two entry points share that routing: executeRealTime returns the result
 * string directly, while execute hands it to the callback context and reports the call as handled.
 * Touch, key, pause and resume events are passed on to an optional RuntimeInfo listener. Cookies
 * are tied to the server URL given at construction: initCookie sets the session id from PASession,
 * and exit expires the cookies stored for that URL unless asked to keep them.
 */
package com.nortetix.pay.union;

import android.app.Activity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.valvabex.cordova.CallbackContext;
import com.valvabex.cordova.LightCordovaActivity;
import com.valvabex.cordova.LightCordovaActivity.HybirdFramePlugin;
import com.valvabex.hybridframe.base.LOG;
import com.jallelia.sdk.common.utils.PASession;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实现接口
 */
public class PAUnionCashierSDKNativeFunctions implements HybirdFramePlugin {
	
    /**
     * Appended to each cookie in exit. Its expiry date, the start of the Unix epoch, is in the
     * past, so the WebView cookie store drops the cookie.
     */
    private static final String COOKIE_EXPIRE_TAIL = ";expires=Thu, 1 Jan 1970 0:0:0 UTC;";
    PAUnionCashierSDK mPaPaySDK;
    RuntimeInfo mRuntimeInfo;
    /**
     * Server URL whose cookies exit expires and initCookie sets; when it is null or empty, both of
     * those cookie steps are skipped.
     */
    String sdkServerUrl;
    
    /**
     * runtimeInfo may be null because the event methods check it. paPaySDK is not checked, yet
     * every routed action and onError dereference it.
     */
    public PAUnionCashierSDKNativeFunctions(PAUnionCashierSDK paPaySDK,String url,RuntimeInfo runtimeInfo){
    	this.mPaPaySDK = paPaySDK;
    	this.sdkServerUrl = url;
    	this.mRuntimeInfo = runtimeInfo;
    }
    
	@Override
	public String getPluginJs() {
		return getFunctionJs();
	}
	
	/**
	 * Returns an empty string, so getPluginJs adds no script for this plugin.
	 */
	public static String getFunctionJs(){
		String js = "";
		return js;
	}
	
	/**
	 * 响应点击屏幕事件
	 */
	@Override
	public void onTouchEvent(MotionEvent event) {
		// With no listener, the event is silently dropped.
		if(mRuntimeInfo != null){
			mRuntimeInfo.onTouchEvent(event);
		}
	}
	
	/**
	 * 响应点击键盘事件
	 */
	@Override
	public void onKeyEvent(KeyEvent event) {
		if(mRuntimeInfo != null){
			mRuntimeInfo.onKeyEvent(event);
		}
	}
	/**
	 * 响应暂停事件
	 */
	@Override
	public  void onPause() {
		if(mRuntimeInfo != null){
			mRuntimeInfo.onPause();
		}
	}
	/**
	 * 响应恢复事件
	 */
	@Override
	public  void onResume() {
		if(mRuntimeInfo != null){
			mRuntimeInfo.onResume();
		}
	}
	 
	
	@Override
	public String executeRealTime(LightCordovaActivity activity,String service, JSONArray args, CallbackContext ctx) {
		// args holds the action name at index 0 and the argument array at index 1. A missing name
		// becomes "", which matches no branch. data is null when index 1 is absent or is not an
		// array.
		String action = args.optString(FUNCTIONFLAG, "");
		JSONArray data = args.optJSONArray(FUNCTIONDATA);
		String result = null;
		LOG.c("PAUnionCashierSDKNativeFunctions","executeRealTime : " + action + ", " + data);
		// An unknown action matches no branch and leaves result null. The toast, loading,
		// notification, close, encry, openWebView, saveToken and wait branches use data without a
		// null check, so they need an array. The status callbacks further down pass null on
		// instead.
		if(action.equals("getAllInfo")){
			result = "";
		}else if(action.equals("getOrder")){
			result = mPaPaySDK.getOrder();
		}else if(action.equals("getExtInfo")){
			result = mPaPaySDK.getExtInfo();
		}else if(action.equals("getDeviceInfo")){
			result = mPaPaySDK.getDeviceInfo(activity);
		}else if(action.equals("getSession")){
			result = mPaPaySDK.getSession();
		}else if(action.equals("toast")){
			// optString(0) yields "" when the element is missing.
			mPaPaySDK.toast(activity,data.optString(0));
		}else if(action.equals("loading")){
			// For example, args ["loading", ["a","b"]] becomes loading(activity, "a", "b").
			mPaPaySDK.loading(activity,data.optString(0),data.optString(1));
		}else if(action.equals("notify")){
			// "notify" is accepted but does nothing
		}else if(action.equals("notification")){
			// The whole array is passed as JSON text; data ["x",1] arrives as the string ["x",1].
			mPaPaySDK.notification(activity,data.toString());
		}else if(action.equals("close")){
			mPaPaySDK.close(activity,data.optString(0));
		}else if(action.equals("encry")){
			result = mPaPaySDK.encry(data.optString(0),data.optString(1),data.optString(2),data.optString(3));
		} else if (action.equals("openWebView")) {
			mPaPaySDK.openWebView(activity, data.optString(0),data.optString(1),data.optString(2),data.optString(3));
		} else if (action.equals("getUUID")) {
			result = mPaPaySDK.getUUID(activity);
		} else if (action.equals("getPackageName")) {
			result = mPaPaySDK.getPackageName(activity);
		} else if (action.equals("saveToken")) {
			mPaPaySDK.saveToken(activity, data.optString(0));
		} else if (action.equals("getToken")) {
			result = mPaPaySDK.getToken(activity);
		} else if (action.equals("hasYiQianBao")) {
			result = mPaPaySDK.hasYiQianBao(activity);
		} else if (action.equals("getAppInfo")) {
			result = mPaPaySDK.getAppInfo(activity);
		} else if(action.equals("wait")){
			mPaPaySDK.wait(activity,data);
		} else if (action.equals("setCookie")) {
			// Unlike optString, getString throws when element 0 is missing. The exception is only
			// printed and result stays null.
			try {
				result = mPaPaySDK.setCookie(data.getString(0),activity);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (action.equals("getProtocolInfo")) {
			result = mPaPaySDK.getProtocolInfo();
		} else if (action.equals("getPayToolList")) {
			result = mPaPaySDK.getPayToolList();
		} else if (action.equals("getBankList")) {
			result = mPaPaySDK.getBankList();
		} else if (action.equals("getSignature")) {
			result = mPaPaySDK.getSignature();
		} else if (action.equals("getPaBusinessCode")) {
			result = mPaPaySDK.getPaBusinessCode();
		} else if (action.equals("onSuccessed")) {
			// When data is null, the SDK receives null rather than "".
			result = mPaPaySDK.onSuccessed(data == null ? null : data.optString(0),activity);
		} else if (action.equals("onFailed")) {
			result = mPaPaySDK.onFailed(data == null ? null : data.optString(0),activity);
		} else if (action.equals("onCanceled")) {
			result = mPaPaySDK.onCanceled(data == null ? null : data.optString(0),activity);
		} else if (action.equals("onUnknownPayStatus")) {
			result = mPaPaySDK.onUnknownPayStatus(data == null ? null : data.optString(0),activity);
		} else if (action.equals("onOtherPayTool")) {
			result = mPaPaySDK.onOtherPayTool(data == null ? null : data.optString(0),activity);
		} else if (action.equals("onOtherBank")) {
			result = mPaPaySDK.onOtherBank(data == null ? null : data.optString(0),activity);
		} else if (action.equals("getInitData")) {
			// The script names differ from the SDK methods here: "getInitData" calls
			// getPreOrderInfo, and "saveRefreshToken" calls setRefreshToken.
			result = mPaPaySDK.getPreOrderInfo();
		} else if (action.equals("saveRefreshToken")) {
			result = mPaPaySDK.setRefreshToken(data == null ? null : data.optString(0),activity);
		}
		
		
		LOG.c("PAUnionCashierSDKNativeFunctions","executeRealTime : " + action + ", return" + result);
		return result;
	}
	
	
	/**
	 * Positions inside the args array that both execute methods read.
	 */
	public static final int FUNCTIONFLAG = 0;
	public static final int FUNCTIONDATA = 1;
	
	/**
	 * Same action routing as executeRealTime; a change to either action list must be mirrored in
	 * the other.
	 */
	@Override
	public boolean execute(Activity activity, String service, JSONArray args, CallbackContext ctx) {
		String action = args.optString(FUNCTIONFLAG, "");
		JSONArray data = args.optJSONArray(FUNCTIONDATA);
		String result = null;
		LOG.c("PAUnionCashierSDKNativeFunctions","execute : " + action + ", " + data);
		
		if(action.equals("getAllInfo")){
			result = "";
		}else if(action.equals("getOrder")){
			result = mPaPaySDK.getOrder();
		}else if(action.equals("getExtInfo")){
			result = mPaPaySDK.getExtInfo();
		}else if(action.equals("getDeviceInfo")){
			result = mPaPaySDK.getDeviceInfo(activity);
		}else if(action.equals("getSession")){
			result = mPaPaySDK.getSession();
		}else if(action.equals("toast")){
			mPaPaySDK.toast(activity,data.optString(0));
		}else if(action.equals("loading")){
			mPaPaySDK.loading(activity,data.optString(0),data.optString(1));
		}else if(action.equals("notify")){
			// "notify" is accepted but does nothing
		}else if(action.equals("notification")){
			mPaPaySDK.notification(activity,data.toString());
		}else if(action.equals("close")){
			mPaPaySDK.close(activity,data.optString(0));
		}else if(action.equals("encry")){
			result = mPaPaySDK.encry(data.optString(0),data.optString(1),data.optString(2),data.optString(3));
		} else if (action.equals("openWebView")) {
			mPaPaySDK.openWebView(activity, data.optString(0),data.optString(1),data.optString(2),data.optString(3));
		} else if (action.equals("getUUID")) {
			result = mPaPaySDK.getUUID(activity);
		} else if (action.equals("getPackageName")) {
			result = mPaPaySDK.getPackageName(activity);
		} else if (action.equals("saveToken")) {
			mPaPaySDK.saveToken(activity, data.optString(0));
		} else if (action.equals("getToken")) {
			result = mPaPaySDK.getToken(activity);
		} else if (action.equals("hasYiQianBao")) {
			result = mPaPaySDK.hasYiQianBao(activity);
		} else if (action.equals("getAppInfo")) {
			result = mPaPaySDK.getAppInfo(activity);
		} else if(action.equals("wait")){
			mPaPaySDK.wait(activity,data);
		} else if (action.equals("setCookie")) {
			try {
				result = mPaPaySDK.setCookie(data.getString(0),activity);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (action.equals("getProtocolInfo")) {
			result = mPaPaySDK.getProtocolInfo();
		} else if (action.equals("getPayToolList")) {
			result = mPaPaySDK.getPayToolList();
		} else if (action.equals("getBankList")) {
			result = mPaPaySDK.getBankList();
		} else if (action.equals("getSignature")) {
			result = mPaPaySDK.getSignature();
		} else if (action.equals("getPaBusinessCode")) {
			result = mPaPaySDK.getPaBusinessCode();
		} else if (action.equals("onSuccessed")) {
			result = mPaPaySDK.onSuccessed(data == null ? null : data.optString(0),activity);
		} else if (action.equals("onFailed")) {
			result = mPaPaySDK.onFailed(data == null ? null : data.optString(0),activity);
		} else if (action.equals("onCanceled")) {
			result = mPaPaySDK.onCanceled(data == null ? null : data.optString(0),activity);
		} else if (action.equals("onUnknownPayStatus")) {
			result = mPaPaySDK.onUnknownPayStatus(data == null ? null : data.optString(0),activity);
		} else if (action.equals("onOtherPayTool")) {
			result = mPaPaySDK.onOtherPayTool(data == null ? null : data.optString(0),activity);
		} else if (action.equals("onOtherBank")) {
			result = mPaPaySDK.onOtherBank(data == null ? null : data.optString(0),activity);
		} else if (action.equals("getInitData")) {
			result = mPaPaySDK.getPreOrderInfo();
		} else if (action.equals("saveRefreshToken")) {
			result = mPaPaySDK.setRefreshToken(data == null ? null : data.optString(0),activity);
		}
		
		LOG.c("PAUnionCashierSDKNativeFunctions","execute : " + action + ", return " + result);
		// result is null for side-effect actions and unknown names, and it is handed to the
		// callback as it is.
		ctx.success(result);
		// Returns true for every call that gets this far, recognised or not.
		return true;
	}



	@Override
	public void onError(String message) {
		// Needs the SDK's mPASuccessCallback to be set, because it is dereferenced unchecked.
		mPaPaySDK.mPASuccessCallback.onError(message);
	}
	@Override
	public void exit(boolean ignorCookie){
		// When ignorCookie is true, no cookie is touched.
		if(!ignorCookie){
			// The SDK's own cleanup runs first. Cookie acceptance is then switched on so the
			// expiring setCookie calls below take effect.
			mPaPaySDK.cleanCookie();
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			if(!TextUtils.isEmpty(sdkServerUrl)){
				String cookieString = cookieManager.getCookie(sdkServerUrl);
				try {
					// getCookie returns null when the URL has no cookies. split then throws, the
					// catch swallows it, and sync still runs. For example, "a=1; b=2" is re-set as
					// "a=1;expires=..." and " b=2;expires=...".
					String[] cookie_arr = cookieString.split(";");
					for(String cookie : cookie_arr){
						cookieManager.setCookie(sdkServerUrl, cookie+COOKIE_EXPIRE_TAIL);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} 
			// Pushes the cookie changes made above from memory to storage.
			CookieSyncManager.getInstance().sync();
		}
	}
	@Override
	public void initCookie(){
		CookieManager cookieManager = CookieManager.getInstance();
		String sessionId;
		try {
			// PASession.session must be JSON text with a sessionId key. A parse failure or a
			// missing key leaves sessionId null, and no cookie is set.
			JSONObject session_obj = new JSONObject(PASession.session);
			sessionId = session_obj.optString("sessionId", null);
		} catch (Exception e) {
			sessionId = null;
			e.printStackTrace();
		}
		if(!TextUtils.isEmpty(sessionId) && !TextUtils.isEmpty(sdkServerUrl)){
			// The sessionId string is set as the cookie exactly as it is; no cookie name is added
			// here.
			cookieManager.setCookie(sdkServerUrl,sessionId);
			CookieSyncManager.getInstance().sync();
		}
	}
	/**
	 * Ignores its argument.
	 */
	@Override
	public void changeAppInfo(Object obj) {
		
	}
	
	/**
	 * Listener that receives the touch, key, pause and resume events forwarded by the plugin.
	 */
	public interface RuntimeInfo{
		public void onTouchEvent(MotionEvent event) ;
		public void onKeyEvent(KeyEvent event) ;
		public  void onPause() ;
		public  void onResume() ;
	}
	
}
