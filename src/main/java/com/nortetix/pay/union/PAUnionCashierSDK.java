/*
 * Serves as the native side of a hybrid cashier page. Getters return the order, business code,
 * protocol, pay tools, bank list, signature and extra info given to the constructor. Other methods
 * show loading sequences, dialogs and toasts, open a secondary WebView, or pass a final result to
 * a PAUnionCashierCallback and end the LightCordovaActivity. Cookie URLs set by the page are saved
 * in PafLocalStorage under "cookies", and the next instance's constructor expires those cookies.
 * Tokens are encrypted, Base64-encoded and kept in SharedPreferences, and UI work is posted to the
 * activity's UI thread.
 */
package com.nortetix.pay.union;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.valvabex.cordova.LightCordovaActivity;
import com.valvabex.hybridframe.base.LOG;
import com.valvabex.hybridframe.bridge.PafHybridframeActivity;
import com.valvabex.hybridframe.bridge.PafLocalStorage;
import com.valvabex.hybridframe_support.ManifestController;
import com.jallelia.sdk.common.model.PADialogInfo;
import com.jallelia.sdk.common.model.PALoadingInfo;
import com.jallelia.sdk.common.utils.PACrypto;
import com.jallelia.sdk.common.utils.PADeviceInfoUtil;
import com.jallelia.sdk.common.utils.PASession;
import com.jallelia.sdk.common.utils.PAUDIDUtil;
import com.jallelia.sdk.common.utils.PAUtils;
import com.jallelia.sdk.common.widget.PALoading;
import com.nortetix.pay.union.widget.PAWebViewContainer;
import com.paic.zhifu.wallet.activity.db.sqlite3sec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PAUnionCashierSDK {
	/**
	 * SharedPreferences key in the "paf" file that holds the encrypted, Base64-encoded token
	 * written by saveToken and read back by getToken.
	 */
	private static final String TOKEN = "token";
	/**
	 * Supplies the app id that selects the PafLocalStorage instance and the value reported as
	 * sdkVer by getAppInfo.
	 */
	private ManifestController.HybridAppInfo mApp;

	/**
	 * Encrypts and decrypts tokens; saveToken and getToken pass the UUID from getUUID as the
	 * second argument, and setRefreshToken passes PAUDIDUtil.uuid instead.
	 */
	private PACrypto mCrypto;
	private SharedPreferences mPreferences;

	/**
	 * These strings are stored by the constructor and returned unchanged by the matching getters,
	 * so the page reads exactly what the caller supplied.
	 */
	private String mOrderInfo;
	private String mBusinessCode;
	private String mProtocol;
	private String mPayTools;
	private String mBankList;
	private String mPreOperationJson;
	private String mSignature;
	/**
	 * Serialized to JSON by getExtInfo; may be null.
	 */
	private Map<String, String> extInfo;

	/**
	 * Schedules each step of the loading queue; its looper decides the thread on which
	 * mLoadingRunnable shows and dismisses the dialog.
	 */
	Handler mHandler;
	/**
	 * Receives the single outcome passed on by onSuccessed, onFailed, onCanceled, onOtherBank,
	 * onOtherPayTool or onUnknownPayStatus.
	 */
	PAUnionCashier.PAUnionCashierCallback mPASuccessCallback;

	//Cookie
	public static String COOKIE = null;
	/**
	 * Domain-plus-path URLs of cookies set through this instance, in call order; a repeated
	 * setCookie for the same URL adds it again.
	 */
	private ArrayList<String> cookieUrls = new ArrayList();
	/**
	 * Keeps the "cookies" JSON array across instances so a later constructor can expire them.
	 */
	PafLocalStorage mPafLocalStorage;

	//弹窗，loading
	public static final String HIDE_LOADING = "hide",
			SHOW_LOADING = "show",
			SHOW_BATCH_LOADING = "batch_show",
			SHOW_FAIL = "fail",
			SHOW_SUCCESS = "success",
			SHOW_ALERT = "alert",
			SHOW_CONFIRM = "confirm",
			SHOW_DIALOG = "dialog";

	/**
	 * Steps still to be shown; mLoadingRunnable removes the head each run, and the dismiss
	 * listener sets it to null.
	 */
	ArrayList<PALoadingInfo> mLoadingList;
	/**
	 * Created lazily by showLoading and nulled by dismissLoading, so the next sequence after a
	 * dismissal builds a new dialog.
	 */
	PALoading mPaLoading;

	//refresh
	private boolean mSetCookieSuccess = false;

	/**
	 * Separate preferences file and key used only by setRefreshToken, apart from the "paf" file.
	 */
	public static final String SP_TOKEN_NAME = "sp_token_name";
	public static final String KEY_TOKEN = "key_refresh_token";

	/**
	 * Stores every argument, then calls initCookie last because it reads mPafLocalStorage, which
	 * is created just before it.
	 */
	@SuppressWarnings("unchecked")
	public PAUnionCashierSDK(Context context, Handler handler,
			String orderInfo, String pabusinessCode, String protocolInfo,
			String payToolList, String bankList, String signatrue,
			ManifestController.HybridAppInfo app, Map<String, String> extInfo, PAUnionCashier.PAUnionCashierCallback callback,String preOperationJson) {

		// COOKIE is static, so every new instance resets it for all instances.
		COOKIE = null;
		this.mApp = app;
		this.mOrderInfo = orderInfo;
		this.mBusinessCode = pabusinessCode;
		this.mProtocol = protocolInfo;
		this.mPayTools = payToolList;
		this.mBankList = bankList;
		this.mSignature = signatrue;
		this.mPreOperationJson=preOperationJson;
		this.extInfo=extInfo;
		// Same "paf" file that getUUID reads, so the token and the UUID used as its key live
		// together.
		mPreferences = context.getSharedPreferences("paf",Context.MODE_PRIVATE);
		mCrypto = new PACrypto();
		mHandler = handler;
		mPASuccessCallback = callback;
		mPafLocalStorage = PafLocalStorage.getInstance(mApp.getAppId(), context);
		// Expires the cookies recorded by an earlier instance before the new page loads.
		initCookie();
	}

	/**
	 * Dismisses and drops the dialog only when it is showing; a dialog that exists but is hidden
	 * keeps its reference and is reused.
	 */
	final void dismissLoading(){
		if(mPaLoading!=null && mPaLoading.isShowing()){
			mPaLoading.dismiss();
			mPaLoading = null;
		}
	}

	/**
	 * Runs the script only when it is non-empty and the activity is a LightCordovaActivity;
	 * otherwise the call does nothing beyond logging.
	 */
	final void executeJs(String js, Activity activity) {

		Log.d(getClass().getName(), "executeJs");

		Log.d(getClass().getName(), "js is right" + !TextUtils.isEmpty(js));

		Log.d(getClass().getName(), "isLightCordovaActivity" + (activity instanceof LightCordovaActivity));

		if (!TextUtils.isEmpty(js) && activity instanceof LightCordovaActivity) {
			((LightCordovaActivity)activity).execJSNow(js);
		}
	}

	/**
	 * Returns true only for the fixed success-scheme prefix with a "code" query value of "00"; for
	 * example, a matching URL with code=00 gives true, and code=01 or no code gives false.
	 */
	private boolean forgetPayPwdSuccess(String url) {
		return url.startsWith("ewap://1qianbao/forgetPayPassword/success")
				? "00".equals(Uri.parse(url).getQueryParameter("code")) : false;
	}

	/**
	 * Replaces the queue and cancels any pending step before posting, so a new sequence never
	 * interleaves with an older one.
	 */
	final void showLoading(Activity activity,ArrayList<PALoadingInfo> list){
		mLoadingList = list;

		if(mPaLoading == null){
			mPaLoading = new PALoading(activity);
		}
		// The listener is reinstalled on each call; a user dismissal clears the queue and cancels
		// the next step, which stops the sequence.
		mPaLoading.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				mLoadingList = null;
				mHandler.removeCallbacks(mLoadingRunnable);
			}
		});
		mHandler.removeCallbacks(mLoadingRunnable);
		// A delay of 0 runs the first step on the handler's next turn instead of synchronously.
		mHandler.postDelayed(mLoadingRunnable,0);
	}

	/**
	 * Shows the head entry, removes it, and reschedules itself after that entry's length in
	 * milliseconds; for two entries of 1000 and 2000, the first appears at 0, the second at 1000,
	 * and the dialog is dismissed at 3000.
	 */
	Runnable mLoadingRunnable = new Runnable() {
		@Override
		public void run() {

			if(mLoadingList!=null && mLoadingList.size()>0){
				PALoadingInfo info = mLoadingList.get(0);
				mPaLoading.show(info.message,info.cancelable);
				mLoadingList.remove(0);
				mHandler.postDelayed(mLoadingRunnable,info.length);
			}else{
				dismissLoading();
			}
		}
	};

	/**
	 * Clears the shared session, then expires every cookie of each recorded URL by re-setting each
	 * name=value pair with an epoch expiry. An exception for one URL, such as when it has no
	 * cookie, is logged and the loop moves on to the next URL.
	 */
	public void cleanCookie() {
		PASession.session = null;
		CookieManager cm = CookieManager.getInstance();
		cm.setAcceptCookie(true);
		for (String key : cookieUrls) {
			String value = cm.getCookie(key);
			Log.i("cookie", "clean cookie, key : " + key);
			try {
				String[] split = value.split(";");
				for (String kv : split) {
					// For a cookie string "a=1; b=2", this sets "a=1" + tail and " b=2" + tail,
					// keeping the leading space that split leaves.
					cm.setCookie(key, kv + COOKIE_EXPIRE_TAIL);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Flushes the expired cookies to persistent storage.
		CookieSyncManager.getInstance().sync();
	}


	/**
	 * Appended to a name=value pair, this sets the expiry to the epoch, so the WebView cookie
	 * store drops that cookie.
	 */
	private static final String COOKIE_EXPIRE_TAIL = ";expires=Thu, 1 Jan 1970 0:0:0 UTC;";

	/**
	 * 初始化cookie
	 */
	private void initCookie() {
		// Reads the URL list saved by saveCookieUrls and expires each cookie the same way as
		// cleanCookie, skipping URLs that have no cookie. Malformed JSON stops the loop at the bad
		// element, and the list is not copied into cookieUrls.
		String cookies = mPafLocalStorage.getItem("cookies");
		if (!TextUtils.isEmpty(cookies)) {
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			try {
				JSONArray arr = new JSONArray(cookies);
				for (int i = 0; i < arr.length(); i++) {
					String key = arr.getString(i);
					String value = cookieManager.getCookie(key);
					Log.i("cookie", "clean cookie, key : " + key);

					if (!TextUtils.isEmpty(value)) {
						String[] ckvs = value.split(";");
						for (String kv : ckvs) {
							cookieManager.setCookie(key, kv + COOKIE_EXPIRE_TAIL);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			CookieSyncManager.getInstance().sync();
		}
	}

	private void openWebview_failUrl(PafHybridframeActivity activity) {
		// Fires a DOM document event that the page can listen for through cordova.
		activity.sendJsRealtime("javascript:cordova.fireDocumentEvent('openWebview_fail');");
	}

	private void openWebview_success(PafHybridframeActivity activity) {
		activity.sendJsRealtime("javascript:cordova.fireDocumentEvent('openWebview_success');");
	}

	/**
	 * Returns null at once; the dialog is built later on the UI thread. An optional "dialog"
	 * object configures it, and code1 to code4 are collected in order when present; for example,
	 * {"code1":2,"code3":5} gives [2,5]. Malformed JSON ends a LightCordovaActivity.
	 */
	public String close(Activity activity,final String message){

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				try {
					JSONObject jsonObject = new JSONObject(message);

					String dialog = jsonObject.optString("dialog");
					PADialogInfo info;
					if(TextUtils.isEmpty(dialog)){
						info = new PADialogInfo();
					}else{
						JSONObject objDialog = new JSONObject(dialog);

						info = new PADialogInfo(objDialog);
					}
					info.arrayList = new ArrayList();

					for (int i=1;i<=4;i++){
						String code = String.format("code%d",i);
						if(jsonObject.has(code)){
							// optInt returns 0 for a value that is not numeric.
							Integer v = jsonObject.optInt(code);
							info.arrayList.add(v);
						}
					}
					info.show(activity);
				} catch (JSONException e) {
					e.printStackTrace();
					if(activity instanceof LightCordovaActivity) {
						((LightCordovaActivity) activity).endActivity(true);
					}
				}
			}
		});
		return null;
	}

	/**
	 * Returns "" unless all four arguments are non-empty. The literal text "null" passes that
	 * check but is then replaced by "", and any exception from the encryption also yields "".
	 */
	public String encry(String txnInfo, String publicKey, String type, String publicFour) {
		try {
			if(!TextUtils.isEmpty(txnInfo)&&!TextUtils.isEmpty(publicKey)&&!TextUtils.isEmpty(type)&&!TextUtils.isEmpty(publicFour)){
				if(txnInfo.equals("null"))txnInfo="";
				if(publicKey.equals("null"))publicKey="";
				if(type.equals("null"))type="";
				if(publicFour.equals("null"))publicFour="";
				return sqlite3sec.Encry(publicKey, txnInfo, type, publicFour);
			}
			return "";
		} catch (Exception e) {
		}

		return "";
	}

	/**
	 * Returns the versionName of the host package, or "version_unknown" if the lookup throws.
	 */
	private String getAppVersion(Activity context) {
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packInfo;
			packInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);
			return packInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "version_unknown";
	}

	/**
	 * A JSONException is only logged, so the returned object holds whichever fields were put
	 * before the failure.
	 */
	public String getAppInfo(Activity activity) {
		JSONObject object = new JSONObject();
		try {
			object.put("fwVer", 20150205L);
			object.put("ppAppId", PAUnionCashier.getSDKId(activity));
			object.put("appVer", getAppVersion(activity));
			object.put("sdkVer", mApp.getVersionsNow());
			object.put("deviceId", PAUDIDUtil.uuid(activity));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object.toString();
	}

	public String getBankList() {
		return mBankList;
	}

	public String getDeviceInfo(Context context){
		return PADeviceInfoUtil.getDataCollectionInfo(context);
	}

	/**
	 * A null map gives "" rather than "{}".
	 */
	public String getExtInfo() {
		return extInfo==null?"":(new JSONObject(extInfo)).toString();
	}

	public String getOrder() {
		return mOrderInfo;
	}

	public String getPaBusinessCode() {
		return mBusinessCode;
	}

	public String getPackageName(Activity activity) {
		return activity.getPackageName();
	}

	public String getPayToolList() {
		return mPayTools;
	}

	public String getPreOrderInfo() {
		return mPreOperationJson;
	}

	public String getProtocolInfo() {
		return mProtocol;
	}

	/**
	 * Returns the static session that setCookie sets to domain plus path and cleanCookie resets to
	 * null.
	 */
	public String getSession(){
		PAUtils.e("PASession:"+PASession.session);
		return PASession.session;
	}

	public String getSignature() {
		return mSignature;
	}

	/**
	 * Reverses saveToken by Base64-decoding the stored value and decrypting it with the UUID from
	 * getUUID; returns "" when no token is stored.
	 */
	public String getToken(Activity activity) {

		String token = mPreferences.getString(TOKEN,"");

		PAUtils.e("getToken token empty:"+TextUtils.isEmpty(token));
		if(!TextUtils.isEmpty(token)){
			byte[] encrypt = Base64.decode(token.getBytes(),Base64.DEFAULT);
			return mCrypto.decrypt(encrypt,getUUID(activity));
		}
		return "";
	}

	/**
	 * Generates a random UUID on first use and commits it to "paf", so later calls return the same
	 * value until that file is cleared.
	 */
	public String getUUID(Activity activity) {

		String uuid = "";
		SharedPreferences sp = activity.getSharedPreferences("paf",Context.MODE_PRIVATE);
		uuid = sp.getString("uuid","");

		if(TextUtils.isEmpty(uuid)){
			uuid = UUID.randomUUID().toString();
			sp.edit().putString("uuid",uuid).commit();
		}

		PAUtils.e("uuid length:"+uuid.length());
		return uuid;
	}

	/**
	 * Returns "1" if the package lookup succeeds and "0" on any exception, including a missing
	 * package.
	 */
	public String hasYiQianBao(Activity activity) {
		PackageManager pm = activity.getPackageManager();
		try {
			pm.getPackageInfo("com.paic.zhifu.wallet.activity", 1);
			return "1";
		} catch (Exception e) {
			return "0";
		}
	}

	/**
	 * Dispatches on type: "batch_show" parses an array of steps, "show" queues one step, "hide"
	 * dismisses, and any other type is ignored. Parsing runs on the UI thread, and a malformed
	 * batch shows nothing.
	 */
	@JavascriptInterface
	public String loading(final Activity activity, final String message, final String type){
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					if(TextUtils.equals(SHOW_BATCH_LOADING,type)){
						JSONArray array = new JSONArray(message);
						ArrayList<PALoadingInfo> infoList = new ArrayList<>();
						for(int i=0;i<array.length();i++){
							JSONObject object = array.getJSONObject(i);
							String info = object.getString("message");
							// "message" and "cancelable" are required; a missing one throws and
							// discards the whole batch.
							boolean cancelable = object.getBoolean("cancelable");
							int time;
							if(object.has("time")){
								time = object.getInt("time");
							}else{
								// Toast.LENGTH_SHORT is the constant 0, so a step with no "time"
								// is replaced on the next handler turn.
								time = Toast.LENGTH_SHORT;
							}
							infoList.add(new PALoadingInfo(info,cancelable,time));
						}
						mLoadingList =infoList;
						showLoading(activity,infoList);
					}else{
						if(TextUtils.equals(SHOW_LOADING,type)){
							// A single non-cancelable step of 1000 ms: shown at 0, and at 1000 the
							// runnable finds the queue empty and dismisses the dialog.
							PALoadingInfo info = new PALoadingInfo(message,false,1000);
							ArrayList<PALoadingInfo> list = new ArrayList<PALoadingInfo>();
							list.add(info);
							showLoading(activity,list);
						}else if(TextUtils.equals(HIDE_LOADING,type)){
							dismissLoading();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		return null;
	}


	/**
	 * 弹窗提示
	 * @param activity
	 * @param message
	 * @return
	 */
	public String notification(final Activity activity, String message){
		PAUtils.e("notification:"+message);
		final PADialogInfo info;

		// The message is parsed on the calling thread. Each of the three branches shows the same
		// PADialog with the parsed text and buttons, so function only selects the branch.
		info = new PADialogInfo(message);

		if(SHOW_SUCCESS.equals(info.function)){
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					PADialog dialog = new PADialog(activity);
					dialog.show(info.message, info.btnList);
				}
			});
		}else if(SHOW_FAIL.equals(info.function)){
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					PADialog dialog = new PADialog(activity);
					dialog.show(info.message, info.btnList);
				}
			});
		}else {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					PADialog dialog = new PADialog(activity);
					dialog.show(info.message, info.btnList);
				}
			});
		}

		return null;
	}

	public String onCanceled(String result, Context context) {
		// Each result method passes the result on first, then ends a LightCordovaActivity with
		// false; other contexts only receive the callback.
		mPASuccessCallback.onCanceled(result);
		if (context instanceof LightCordovaActivity) {
			((LightCordovaActivity) context).endActivity(false);
		}
		return null;
	}


	public String onFailed(String result, Context context) {
		mPASuccessCallback.onFailed(result);
		if (context instanceof LightCordovaActivity) {
			((LightCordovaActivity) context).endActivity(false);
		}
		return null;
	}


	public String onOtherBank(String result, Activity context) {
		mPASuccessCallback.onOtherBank(result);
		if (context instanceof LightCordovaActivity) {
			((LightCordovaActivity) context).endActivity(false);
		}
		return null;
	}


	public String onOtherPayTool(String result, Activity context) {
		mPASuccessCallback.onOtherPayTool(result);
		if (context instanceof LightCordovaActivity) {
			((LightCordovaActivity) context).endActivity(false);
		}
		return null;
	}

	//返回结果，并关闭当前页面
	public String onSuccessed(String result, Context context) {
		mPASuccessCallback.onSuccessed(result);
		if (context instanceof LightCordovaActivity) {
			((LightCordovaActivity) context).endActivity(false);
		}
		return null;
	}

	public String onUnknownPayStatus(String result, Context context) {
		mPASuccessCallback.onUnknownPayStatus(result);
		if (context instanceof LightCordovaActivity) {
			((LightCordovaActivity) context).endActivity(false);
		}
		return null;
	}

	/**
	 * Unset successUrl and failUrl stay "error", so the prefix checks in openWebView match only
	 * URLs that begin with that text.
	 */
	private class OpenWebviewInfo{
		String successUrl = "error";
		String failUrl = "error";
		String closeBtn = CLOSEBTN_BACK;
		String screenLayout = SCREENLAYOUT_FULLFRAME;
		public static final String CLOSEBTN_BACK = "0",CLOSEBTN_CLOSE="1";
		public static final String SCREENLAYOUT_AREAFRAME = "areaFrame",SCREENLAYOUT_FULLFRAME="fullFrame";

		OpenWebviewInfo(String message){
			try{
				// An empty message keeps every default, and malformed JSON keeps the defaults as
				// well.
				if(!TextUtils.isEmpty(message)){
					JSONObject object = new JSONObject(message);
					this.successUrl = object.optString("successUrl","error");
					this.failUrl = object.optString("failUrl","error");
					this.closeBtn = object.optString("closeBtn",OpenWebviewInfo.CLOSEBTN_BACK);
					this.screenLayout = object.optString("screenLayout",OpenWebviewInfo.SCREENLAYOUT_FULLFRAME);
				}
			}catch(JSONException e){
				e.printStackTrace();
			}
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	public String openWebView(final Activity activity, final String url, final String header, final String title, final String info) {

		PAUtils.e("load: url:"+url+", header:"+header+", title:"+title+",info:"+info);

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				OpenWebviewInfo openWebInfo = new OpenWebviewInfo("");

				if(!TextUtils.isEmpty(info)) openWebInfo = new OpenWebviewInfo(info);

				final OpenWebviewInfo openWebviewInfo = openWebInfo;
				// -1 is passed for fullFrame; areaFrame takes the activity's maxWidth and
				// maxHeight.
				int maxWidth = -1;
				int maxHeight = -1;

				if(openWebviewInfo.screenLayout.equals(OpenWebviewInfo.SCREENLAYOUT_AREAFRAME)){
					maxWidth = ((PafHybridframeActivity) activity).maxWidth;
					maxHeight = ((PafHybridframeActivity) activity).maxHeight;
				}
				// closeBtn "1" asks the container for a close button; any other value keeps the
				// back style.
				final PAWebViewContainer container = new PAWebViewContainer(activity,PAUnionCashierSDK.this,openWebviewInfo.closeBtn.equals(OpenWebviewInfo.CLOSEBTN_CLOSE),maxWidth,maxHeight);
				container.setTitle(title);
		        final WebView view = container.getWebView();
				view.setVerticalScrollBarEnabled(true);
				view.setHorizontalScrollBarEnabled(false);
				view.getSettings().setJavaScriptEnabled(true);
				view.getSettings().setSaveFormData(false);
				view.clearFormData();

				final PALoading loading = new PALoading(activity);
		        view.setWebViewClient(new WebViewClient(){

		        	@Override
		    		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		    			// Any SSL error cancels that load.
		    			handler.cancel();
		    		}

		        	// These flags track redirect chains so the loading dialog is hidden only after
		        	// the final page. A navigation before the previous page finishes sets
		        	// redirect, and the next onPageFinished clears redirect instead of dismissing.
		        	boolean loadingFinished = true;
		        	boolean redirect = false;

		        	@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
		        		PAUtils.e("shouldOverrideUrlLoading url:"+url);

		        		if (url.startsWith(openWebviewInfo.successUrl)) {//页面成功跳转的标志
		        			container.dismiss();
		        			openWebview_success((PafHybridframeActivity) activity);
		        		}else if(url.startsWith(openWebviewInfo.failUrl)){//页面失败跳转的标志
		        			container.dismiss();
		        			openWebview_failUrl((PafHybridframeActivity) activity);
						} else {
		        			if (!loadingFinished) {
		        	            redirect = true;
		        	        }
		        			loadingFinished = false;
		        			PAUtils.e("reload: " + url);
		        			view.loadUrl(url);
		        		}
		        		// Returning true after loading the URL itself routes every in-page
		        		// navigation through the prefix checks above.
		        		return true;
		        	}

		        	@Override
					public void onPageStarted(WebView view, String url, Bitmap favicon) {
		        		PAUtils.e("onPageStarted");
		        		loadingFinished = false;
		        		loading.show("载入中...",false);
		        		// The prefix is checked here as well, because the first load from
		        		// showFullScreen does not pass through shouldOverrideUrlLoading.
		        		if(url.startsWith(openWebviewInfo.successUrl)){//加载的是成功的页面
							container.dismiss();
		        			openWebview_success((PafHybridframeActivity) activity);
		        		}else if(url.startsWith(openWebviewInfo.failUrl)){//如果加载的是失败的页面
							container.dismiss();
		        			openWebview_failUrl((PafHybridframeActivity) activity);
		        		}else {
		        			super.onPageStarted(view, url, favicon);
		        		}
		        	}
		        	@Override
					public void onPageFinished(WebView view, String url) {
		        		PAUtils.e("onPageEnded");
		        		if (!redirect) {
		        			loadingFinished = true;
		        		}
		        		if (loadingFinished && !redirect) {
		        			loading.dismiss();
		        		} else {
		        			redirect = false;
		        		}
		        		super.onPageFinished(view, url);
		        	}
		        });

		        // Header names and values come from a JSON object; malformed JSON discards the
		        // partial map, and the page loads without extra headers.
		        Map<String,String> mHeaderMap = null;
		        if(!TextUtils.isEmpty(header)){
		        	try {
		        		mHeaderMap = new HashMap<String,String>();
		        		JSONObject headerObj = new JSONObject(header);
		        		Iterator<String> iterator = headerObj.keys();
		        		while(iterator.hasNext()){
		        			String key = iterator.next();
		        			String value = headerObj.optString(key);
		        			PAUtils.e("key:"+key+",value:"+value);
		        			mHeaderMap.put(key, value);
		        		}
					} catch (JSONException e) {
						mHeaderMap = null;
					}
		        }

				//设置关闭事件
				container.setOnDismissListener(new DialogInterface.OnDismissListener() {
					// Runs on every dismissal, including the success and fail paths. It notifies a
					// LightCordovaActivity and fires openWebview_cancel only when the container
					// reports getShowSucess().
					@Override
					public void onDismiss(DialogInterface dialog) {

						if(activity instanceof LightCordovaActivity){
							((LightCordovaActivity) activity).dialogShow();
						}
						if(((PAWebViewContainer)dialog).getShowSucess()){
							((PafHybridframeActivity) activity).sendJsRealtime(
									"javascript:cordova.fireDocumentEvent('openWebview_cancel');");
						}
					}
				});

				if(activity instanceof LightCordovaActivity){
					((LightCordovaActivity)activity).dialogShow();
				}

				// mHeaderMap is null when no header was given or its JSON was malformed.
				container.showFullScreen(url, mHeaderMap);

			}
		});
		return null;
	}

	/**
	 * Fires the same cancel event as the container's dismiss listener.
	 */
	public void webviewDismiss(PafHybridframeActivity activity){
		activity.sendJsRealtime(
				"javascript:cordova.fireDocumentEvent('openWebview_cancel');");
	}

	/**
	 * A non-empty token is encrypted with the UUID key, Base64-encoded and committed; an empty or
	 * null token removes any stored one.
	 */
	public void saveToken(Activity activity,String token) {

		if(!TextUtils.isEmpty(token)){
			byte[] encrypt = mCrypto.encrypt(token,getUUID(activity));
			String tokenA = Base64.encodeToString(encrypt,Base64.DEFAULT);
			mPreferences.edit().putString(TOKEN,tokenA).commit();
		}else{
			if(mPreferences.contains(TOKEN)){
				mPreferences.edit().remove(TOKEN).commit();
			}
		}
	}



	/**
	 * cookie会保存
	 * @param cookieStr
	 * @param activity
	 * @return
	 */
	public String setCookie(String cookieStr, Activity activity) {

		// Needs cookieDomain, cookiePath, cookieName and cookieValue. For d, /p, s and x, it
		// records "d/p", sets the session to "d/p" and sets s="x". A missing cookieName throws
		// only after the URL has been recorded and saved.
		LOG.i("cookie", "setCookie");
		CookieManager cookieManager = CookieManager.getInstance();
		try {
			JSONObject jobj = new JSONObject(cookieStr);
			cookieUrls.add(jobj.getString("cookieDomain")
					+ jobj.getString("cookiePath"));
			PASession.session = jobj.getString("cookieDomain")
					+ jobj.getString("cookiePath");
			saveCookieUrls();
			cookieManager
					.setCookie(jobj.getString("cookieDomain")
									+ jobj.getString("cookiePath"),
							jobj.getString("cookieName") + "=\""
									+ jobj.getString("cookieValue") + "\"");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		CookieSyncManager.getInstance().sync();
		return null;
	}

	/**
	 * Overwrites the whole stored list each time, so storage mirrors cookieUrls, duplicates
	 * included.
	 */
	private void saveCookieUrls() {
		JSONArray jArray = new JSONArray();
		for (String item : cookieUrls) {
			jArray.put(item);
		}

		mPafLocalStorage.setItem("cookies", jArray.toString());
	}

	/**
	 * Uses PAUDIDUtil.uuid as the key and a separate preferences file; unlike saveToken, an empty
	 * token leaves any earlier value in place.
	 */
	public String setRefreshToken(String token, Activity activity) {
		if(!TextUtils.isEmpty(token)){
			byte[] encrypt = mCrypto.encrypt(token,PAUDIDUtil.uuid(activity));
			String tokenA = Base64.encodeToString(encrypt,Base64.DEFAULT);
			SharedPreferences sp = activity.getSharedPreferences(SP_TOKEN_NAME,Activity.MODE_PRIVATE);
			sp.edit().putString(KEY_TOKEN,tokenA).commit();
		}
		return null;
	}


	public String toast(Activity activity, final String message) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Posted to the UI thread so callers on other threads can show toasts.
				PAToast.shortShow(activity,message);
			}
		});
		return null;
	}

	@JavascriptInterface
	public String toastArray(final Activity activity, final String message) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				try {
					JSONArray array = new JSONArray(message);
					ArrayList<PADialogInfo> infoList = new ArrayList<>();
					for(int i=0;i<array.length();i++){
						JSONObject object = array.getJSONObject(i);
						infoList.add(new PADialogInfo(object));
					}
					PAToast.shortShow(activity,infoList);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		return null;
	}


	/**
	 * Element 0 names the function, and element 1 holds options with a required callback and
	 * optional top, mustSwitch and gestureReturn. Without a callback, or for an activity that is
	 * not a LightCordovaActivity, nothing happens.
	 */
	public void wait(final Activity activity,final JSONArray jsonArray){

		if(jsonArray==null){
			Log.e(PAUnionCashierSDK.class.getSimpleName(),"jsonArray is null");
			return;
		}

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				String callback = null;
				String function = null;
				Integer topKey = null;
				Integer mustSwitch = null;
				Integer gestureReturn = null;

				try {
					function = jsonArray.getString(0);
					final JSONObject options = jsonArray.getJSONObject(1);
					callback = options.getString("callback");
					// The has() checks keep null for a missing key, so the activity can tell
					// absence apart from 0.
					topKey = options.has("top") ? options.optInt("top") : null;
					mustSwitch = options.has("mustSwitch") ? options.optInt("mustSwitch") : null;
					gestureReturn = options.has("gestureReturn") ? options.optInt("gestureReturn") : null;
				} catch (JSONException e) {
					e.printStackTrace();
				}

				if(!TextUtils.isEmpty(callback)){

					if(activity instanceof LightCordovaActivity){

						((LightCordovaActivity)activity).setData(callback, function, activity,topKey,mustSwitch,gestureReturn);
						((LightCordovaActivity)activity).dialogShow();
					}
				}

			}
		});
	}
}
