/*
 * Hosts a WebView and exposes this activity to page JavaScript under the name "android". The
 * bridge is attached only while an app page is the target. Most bridge methods run on the thread
 * JavaScript calls arrive on and post their UI work to pageHandler. loadingBegin and loadingFinish
 * keep a counter that drives the loading dialog and a timeout task. showLoginPage starts the login
 * screen, and onActivityResult finishes that round trip by running the saved JavaScript callback.
 * updateAppShare and getAppShare write and read one encrypted record through CryptoHelper and
 * CipherUtil.
 */
package com.pingan.carinsure.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.pingan.carinsure.R;
import com.pingan.carinsure.activity.member.MemberLoginActivity;
import com.pingan.carinsure.config.AppConstants;
import com.pingan.carinsure.util.AppConfig;
import com.pingan.carinsure.util.AppHelper;
import com.pingan.carinsure.util.AppUtil;
import com.pingan.carinsure.util.BaseWebViewLocalInterface;
import com.pingan.carinsure.util.CipherUtil;
import com.pingan.carinsure.util.CryptoHelper;
import com.pingan.carinsure.util.DateUtil;
import com.pingan.carinsure.util.Logger;
import com.tendcloud.tenddata.TCAgent;
import com.thirdparty.login.LoginUrls;
import com.thirdparty.login.auth.AuthClient;
import com.thirdparty.tracker.TrackerClient;

public class BaseWebViewActivity extends PABaseActivity implements BaseWebViewLocalInterface {

	/**
	 * Tag for the log lines written by this class.
	 */
	private String jsTag = "javascript";
	/**
	 * Name of the global JavaScript object that addJavascriptInterface creates. Page script calls
	 * the bridge as android.method(...).
	 */
	private String jsBridgeName = "android";

	protected WebView webView;
	protected String webUrl;
	protected String callbackUrl;
	
	private int statusOne = 1;
	private int statusTwo = 2;
	private int statusThree = 3;
	private int statusFour = 4;
	/**
	 * goBack compares this value with statusThree. loadPage sets it to statusTwo for a normal page
	 * and to statusFour for the loading page.
	 */
	protected int loadingStatus = statusTwo;
	private boolean needShowLoading = true;
	/**
	 * Net count of loadingBegin minus loadingFinish calls. loadingFinish clamps it back to zero.
	 */
	int loadCount = 0;
	/**
	 * 5 * 60 * 1000 = 300000 ms, which is five minutes before timeoutTask runs.
	 */
	long loadTimeout = 5 * 60 * 1000;
	/**
	 * Set to false when loadingBegin starts a timed load. Set back to true when the count reaches
	 * zero, when the login page opens, and in onDestroy.
	 */
	boolean loadFinished = true;
	
	AuthClient sessionHelper;
	TrackerClient trackerHelper;
	private AppConfig skinHelper;
	
	private String pageKey;
	private String pageType;
	private String pageTitle;
	/**
	 * A JavaScript URL built by showLoginPage. onActivityResult loads it after a successful login.
	 */
	String tempCallback;
	public PageHandler pageHandler;
	/**
	 * Lets only one third-party login be posted per screen. onResume sets it back to true only on
	 * the two third-party login URLs.
	 */
	private boolean loginEnabled = true;
	private View.OnClickListener leftBtnListener = new LeftBtnClickListener(this);
	/**
	 * Posted with a delay by loadingBegin and removed in onDestroy, so it cannot run after the
	 * WebView is gone.
	 */
	Runnable timeoutTask = new TimeoutRunnable(this);

	/** 加载默认地址或加载中页面 */
	static void loadDefaultPage(BaseWebViewActivity activity, boolean isLoadingPage) {
		// A null URL makes loadPage fall back to webUrl when isLoadingPage is false.
		activity.loadPage(null, isLoadingPage);
	}

	/**
	 * Package-level static helpers like this one let other classes in the package act on an
	 * activity they hold a reference to.
	 */
	static void resetLoadCount(BaseWebViewActivity activity) {
		activity.loadCount = 0;
	}

	static String getTrackerUrl(BaseWebViewActivity activity) {
		// Side effect: stores the tracker client on the activity before returning its request URL.
		activity.trackerHelper = TrackerClient.getInstance();
		return activity.trackerHelper.getRequestUrl();
	}

	static String getSessionUrl(BaseWebViewActivity activity) {
		// Builds a new AuthClient with the app key and secret on each call and keeps it in
		// sessionHelper.
		activity.sessionHelper = AuthClient.create(AppConstants.AUTH_APP_KEY, "", AppConstants.AUTH_APP_SECRET);
		return activity.sessionHelper.getRequestUrl();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_webview);

		pageHandler = new PageHandler(this);
		skinHelper = AppConfig.getInstance(this);

		// 打开本页面是加载的地址和标题
		webUrl = getIntent().getStringExtra("WEB_URL");
		callbackUrl = getIntent().getStringExtra("WEB_CALLBACK");
		pageKey = getIntent().getStringExtra("WEB_KEY");
		pageType = getIntent().getStringExtra("WEB_PAGE_TYPE");
		pageTitle = getIntent().getStringExtra("WEB_TITLE");

		// For the QQ and Sina login URL prefixes, the screen gets a fixed title and no right
		// button.
		if (!DateUtil.isEmpty(webUrl) && webUrl.startsWith("https://openmobile.qq.com")) { // 腾讯登录
			setTitle(getString(R.string.title_tencent));
			setRightBtnVisibility(View.INVISIBLE);
		} else if (!DateUtil.isEmpty(webUrl) && webUrl.startsWith(LoginUrls.SINA_AUTH_URL)) { // 新浪登录
			setTitle(getString(R.string.title_sina));
			setRightBtnVisibility(View.INVISIBLE);
		}
		setLeftBtnClickListener(leftBtnListener);

		webView = (WebView) findViewById(R.id.webview);

		// 处理Url
		webUrl = AppUtil.resolveUrl(webUrl);
		Logger.warn("dev", "webview加载地址web_url:" + webUrl);

		// 设置WebView属性，能够执行Javascript脚本
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setAppCachePath(getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath());
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
		webSettings.setAppCacheEnabled(true);
		webSettings.setSupportZoom(false);

		webView.setVerticalScrollBarEnabled(false);
		// 设置Web视图
		webView.setWebViewClient(new WebViewClientImpl(this));
		// The bridge is attached before the first load. loadPage then calls bridgeFor, which
		// removes it again if webUrl is not an app page.
		webView.addJavascriptInterface(this, jsBridgeName);

		// 滚动加载等一些web行为
		webView.setWebChromeClient(new WebChromeClientImpl(this));

		webView.setOnFocusChangeListener(new FocusChangeListener(this));

		webView.setOnCreateContextMenuListener(new ContextMenuListener(this));

		// Loads webUrl as a normal page, with no loading-page step first.
		this.loadPage(null, false);
	}

	/**
	 * Hides and blanks the WebView before each load so the previous page does not show while the
	 * next one loads. bridgeFor runs before loadUrl so the bridge matches the target page. A null
	 * or blank toUrl falls back to webUrl. For example, loadPage("  ", false) loads webUrl.
	 */
	private void loadPage(String toUrl, boolean isLoadingPage) {
		webView.setVisibility(View.INVISIBLE);
		webView.clearView();
		if (isLoadingPage) {
			loadingStatus = statusFour;
			bridgeFor(AppConstants.LOADING_PAGE_URL);
			webView.loadUrl(AppConstants.LOADING_PAGE_URL);
			Logger.debug(jsTag, "准备加载页面  url:" + AppConstants.LOADING_PAGE_URL);
		} else {

			loadingStatus = statusTwo;
			String url = toUrl;
			if (url == null || "".equals(url.trim())) {
				url = this.webUrl;
			}
			bridgeFor(url);
			webView.loadUrl(url);
			Logger.debug(jsTag, "准备加载页面  url:" + url);
			Logger.debug(jsTag, "loadIsNeedShowTiger:" + needShowLoading);
			// The native dialog appears only for normal loads with a non-null URL while the
			// activity is not finishing.
			if (needShowLoading && (url != null) && !isFinishing()) {
				AppUtil.showLoading(this);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 当前为第三方登录页面时恢复登录入口
		if (AppConstants.SINA_LOGIN_URL.equals(webUrl) || AppConstants.TENCENT_LOGIN_URL.equals(webUrl)) {
			loginEnabled = true;
		}

		
	}

	@Override
	protected void onDestroy() {
		Logger.debug(jsTag, "=============onDestroy()");
		super.onDestroy();
		// The WebView is stopped, cleared and destroyed. Then the pending timeout is removed and
		// the dialog dismissed, so no delayed work touches the destroyed view.
		webView.stopLoading();
		webView.clearView();
		webView.clearCache(true);
		webView.clearAnimation();
		webView.clearHistory();
		webView.clearMatches();
		webView.clearSslPreferences();
		webView.destroyDrawingCache();
		webView.destroy();
		webView.setEnabled(false);
		
		loadFinished = true;
		pageHandler.removeCallbacks(timeoutTask);
		AppUtil.dismissLoading();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed only when goBack hands it to the page. Otherwise the default
		// handling runs.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && this.goBack()) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onPageStarted(WebView view, String url, Bitmap favicon) {
	}

	/**
	 * 返回时调用网页端的back方法
	 */
	public boolean goBack() {
		Logger.info("BaseWebViewActivity", "goBack() isLoadingStatus = " + loadingStatus);
		// Only in statusThree does the page get a JavaScript back() call. In every other status
		// the caller gets false.
		if (this.loadingStatus == statusThree) {
			webView.loadUrl(AppUtil.buildJsCall("back", null));
			return true;
		}
		return false;
	}

	/**
	 * 添加Javascript接口
	 * 
	 * @param object
	 */
	protected final void addJsInterface(Object object) {
		webView.addJavascriptInterface(object, jsBridgeName);
	}

	/**
	 * Gives the bridge to the app's own pages (under AppConstants.pageUrl) and takes it from any
	 * other page, such as a sign-in site; a "javascript:" call keeps the page's bridge.
	 */
	final void bridgeFor(String url) {
		if (url == null || url.startsWith("javascript:")) {
			return;
		}
		if (url.startsWith(AppConstants.pageUrl)) {
			webView.addJavascriptInterface(this, jsBridgeName);
		} else {
			webView.removeJavascriptInterface(jsBridgeName);
		}
	}

	/**
	 * 方法说明 : 跳转到url
	 * 
	 * @param url
	 */
	protected final void loadUrl(String url) {
		webUrl = AppUtil.resolveUrl(url);
		this.loadPage(webUrl, false);
	}

	/* ───────────────────────────────网页端调用本地接口─────────────────────────── */

	/**
	 * AlertDialog&toast 方法说明 :
	 * 
	 * @param text
	 */
	@JavascriptInterface
	public void alert(String text) {
		this.alert(text, null);
	}

	/**
	 * AlertDialog&确定按钮，点击后调用JS方法 方法说明 :
	 * 
	 * @param text
	 * @param callBack
	 */
	@JavascriptInterface
	public void alert(String text, String callBack) {

		Logger.debug(jsTag, "网页端调用:alert(String text, String callBack), 参数为:text:" + text + " callBack:" + callBack);
		// Bridge methods are not called on the UI thread, so the dialog is built inside a runnable
		// posted to pageHandler.
		pageHandler.post(new AlertRunnable(this, text, callBack));

	}

	/**
	 * 返回首页，当前无操作
	 */
	@JavascriptInterface
	public void backToHome() {
	}

	/**
	 * 设置结果码并关闭当前页面 方法说明 :
	 */
	@JavascriptInterface
	public void backToPage(String menu, String oldMenu) {
		Logger.debug(jsTag, "网页端调用:BackToPage(String menu, String oldMenu), 参数为:menu:" + menu + "  oldMenu:" + oldMenu);

		// Result 6 is set only when oldMenu is exactly "1". A null or any other value sets 5.
		if ("1".equals(oldMenu)) {
			this.setResult(6);
		} else {
			this.setResult(5);
		}
		this.finish();
	}

	/** 保存bizQuote和forceQuote */
	@JavascriptInterface
	public void beginDateModified(String bizQuote, String forceQuote) {
		Logger.debug(jsTag, "网页端调用:beginDateModified(String bizQuote, String forceQuote), 参数为:bizQuote:" + bizQuote + "forceQuote:" + forceQuote);
		skinHelper.setBizQuote(bizQuote);
		skinHelper.setForceQuote(forceQuote);

		// A result of 0 from getNextAlertTime means no alarm is scheduled.
		long alertTime = DateUtil.getNextAlertTime(this, true);
		if (alertTime != 0) {
			AppUtil.setAlarm(this, alertTime, true);
		}

	}

	/**
	 * 切换title方法 方法说明 :
	 * 
	 * @param title
	 */
	@JavascriptInterface
	public void changeTitle(String title) {
		Logger.debug(jsTag, "网页端调用:insureChangeTitle(String title), 参数为:title:" + title);
		pageHandler.post(new ChangeTitleRunnable(this, title));
	}

	/**
	 * Confirm，确定按钮， 方法说明 :
	 * 
	 * @param text
	 */
	@JavascriptInterface
	public void confirm(String text) {
		this.confirm(text, null, null);
	}

	/**
	 * Confirm，确定按钮，点击后调用JS方法 方法说明 :
	 * 
	 * @param text
	 * @param ok
	 */
	@JavascriptInterface
	public void confirm(String text, String ok) {
		this.confirm(text, ok, null);
	}

	/**
	 * Confirm，确定按钮和取消按钮，分别调用不同的JS方法 方法说明 :
	 * 
	 * @param text
	 * @param ok
	 * @param cancel
	 */
	@JavascriptInterface
	public void confirm(String text, String ok, String cancel) {
		Logger.debug(jsTag, "网页端调用:confirm(String text, String ok, String cancel), 参数为:text:" + text + " ok:" + ok + " cancel:" + cancel);
		// The argument order differs from this method's signature: cancel is passed before ok.
		pageHandler.post(new ConfirmRunnable(this, text, cancel, ok));
	}

	/**
	 * 读取已保存的分享数据并回调给网页端 方法说明 :
	 * 
	 * @param callback
	 */
	@JavascriptInterface
	public void getAppShare(String callback) {
		 Logger.debug(jsTag, "网页端调用:getAppShare(String callback), 参数为:callback:" + callback);
		 
		 // jsonStr stays null when nothing is stored or when decryption returns null. The callback
		 // is still called in both cases.
		 String jsonStr = null;
			byte[] dna = CryptoHelper.read();
			if(dna != null){
				Logger.info("BaseWebViewActivity", "加密读取：" + new String(dna));
				
				// Reads the record that updateAppShare saved, using the same key string.
				byte[] jsonByte = CipherUtil.decrypt(dna, "YOUR_CIPHER_KEY");
				
				if(jsonByte != null){
					jsonStr = new String(jsonByte);
				}
				
				Logger.info("BaseWebViewActivity", "解密后：" + jsonStr);
			}
		 
		 
		 Logger.info("BaseWebViewActivity", jsonStr);
		 
		 // The JavaScript URL is built on the bridge thread. Only the loadUrl call is posted,
		 // because WebView calls belong on pageHandler's thread.
		 final String url = AppUtil.buildJsCall(callback, jsonStr);
		 pageHandler.post(new Runnable() {
			 @Override
			 public void run() {
				 webView.loadUrl(url);
			 }
		 });

	}

	/**
	 * 获取版本号 方法说明 :
	 * 
	 * @param callback
	 */
	@JavascriptInterface
	public void getAppVersion(String callback) {
		Logger.debug(jsTag, "网页端调用:getAppVersion(String callback), 参数为:callback:" + callback);

		String version = AppHelper.getVersionName(this);
		String url = AppUtil.buildJsCall(callback, version);
		pageHandler.post(new AppVersionRunnable(this, url));

	}

	/**
	 * 获取皮肤ID 方法说明 :
	 * 
	 * @param callback
	 */
	@JavascriptInterface
	public void getCurrentSkinID(String callback) {
		Logger.debug(jsTag, "网页端调用:getCurrentSkinID(String callback), 参数为:callback:" + callback);
		// Only theme IDs 4 and 0 answer the page. Any other ID leaves the callback uncalled.
		if (skinHelper.getThemeId() == 4) {
			pageHandler.post(new SkinIdRunnable(this, callback));
		} else if (skinHelper.getThemeId() == 0) {
			pageHandler.post(new SkinIdDefaultRunnable(this, callback));
		}
	}

	/**
	 * 获取图片，仅记录日志 方法说明 :
	 * 
	 * @param callback
	 */
	@JavascriptInterface
	public void getPics(String callback) {
		Logger.debug(jsTag, "网页端调用:getPics(String callback), 参数为:callback:" + callback);
	}

	@Override
	@JavascriptInterface
	public void href(String toUrl) {
		Logger.debug(jsTag, "网页端调用:href(String url), 参数为:url:" + toUrl);

		// url为空时不处理
		if (DateUtil.isEmpty(toUrl)) {
			return;
		}

		this.webUrl = AppUtil.resolveUrl(toUrl);

		if (!isFinishing()) {
			AppUtil.showLoading(this);
		}

		// Message code 100 carries the resolved URL to pageHandler, which handles it on its own
		// thread.
		pageHandler.sendMessage(Message.obtain(pageHandler, 100, webUrl));
	}

	/** 网页端调用loadAll，仅记录日志 */
	@JavascriptInterface
	public void loadAll() {
		Logger.debug(jsTag, "网页端调用:loadAll()");
	}

	/**
	 * 调用第三方app 方法说明 :
	 * 
	 * @param packageName
	 * @param className
	 */
	@JavascriptInterface
	public void loadApp(String packageName, String className) {
		Logger.debug(jsTag, "网页端调用:loadApp(String packageName,String className), 参数为:packageName:" + packageName + ",className:" + className);
		pageHandler.post(new LoadAppRunnable(this, packageName, className));
	}

	/**
	 * 打开 dialog 方法说明 :
	 * 
	 * @param cannotCancel
	 */
	@Override
	@JavascriptInterface
	public void loadingBegin(String cannotCancel) {
		// The counter is raised before the checks, so every begin needs a matching loadingFinish
		// to bring it back down.
		loadCount++;
		Logger.debug(jsTag, "网页端调用:loadingBegin(String cannotCancel), 参数为:cannotCancel:" + cannotCancel + " mLoadCount="+loadCount);
		// 非加载中页面时启动超时计时
		if (!AppConstants.LOADING_PAGE_URL.equals(webUrl)
				&& !webUrl.endsWith(AppConstants.LOADING_SUFFIX)
				) {
			loadFinished = false;
			pageHandler.removeCallbacks(timeoutTask);
			pageHandler.postDelayed(timeoutTask, loadTimeout);
		}

		// An empty cannotCancel shows the plain dialog. Any other value shows the dialog with the
		// loading_msg text.
		if (DateUtil.isEmpty(cannotCancel)) {
			if (needShowLoading && !isFinishing()) {
				AppUtil.showLoading(this);
			}
		} else {
			if (needShowLoading && !isFinishing())
				AppUtil.showLoading(this, getString(R.string.loading_msg));
		}
	}

	/** 加载结束，关闭加载对话框 方法说明 : */
	@Override
	@JavascriptInterface
	public void loadingFinish() {
		loadCount--;
		Logger.debug(jsTag, "网页端调用:loadingFinish():mLoadCount=" + loadCount);
		// The dialog closes only when every begin has been matched. For example, two begins and
		// one finish leave the count at 1 and the dialog open. An extra finish is clamped to 0
		// instead of going negative.
		if (loadCount <= 0) {
			loadCount = 0;
			loadFinished = true;
			// 销毁dialog
			if (!isFinishing())
				AppUtil.dismissLoading();

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.debug(jsTag, "--------onActivityResult----------");
		// Request code 10 is the one showLoginPage uses, and only result 101 is handled. Without a
		// stored callback the screen finishes with 101. Otherwise the callback runs, and
		// ActivityResultRunnable follows 300 ms later.
		if (requestCode == 10) {
			if (resultCode == 101) {
				Logger.debug(jsTag, "--------RESULT_FOR_REGISTER_OR_LOGIN  成功  tempCallback:" + tempCallback + "----------");
				if (tempCallback == null || "".equals(tempCallback)) {
					this.setResult(101);
					this.finish();
				} else {
					this.setResult(101);
					webView.loadUrl(tempCallback);

					pageHandler.postDelayed(new ActivityResultRunnable(this), 300);
				}
				return;
			}
		}
	}

	/** 网页加载完成回调 */
	@JavascriptInterface
	public void onload() {
		Logger.debug(jsTag, "网页端调用:onload(), 参数为:无 isLoadingStatus:" + loadingStatus);
		pageHandler.post(new OnloadRunnable(this));
		
	}

	/**
	 * 网页端调用open，仅记录日志 方法说明 :
	 * 
	 * @param url
	 */
	@JavascriptInterface
	public void open(String url) {
		Logger.debug(jsTag, "网页端调用:open(String url), 参数为:url:" + url);

	}

	/** 重新加载页面 */
	@JavascriptInterface
	public void reload() {
		Logger.debug(jsTag, "网页端调用:reload(), 参数为:无");
		pageHandler.post(new ReloadRunnable(this));
	}
	
	/**
	 * 接收网页端返回的值 方法说明 :
	 * 
	 * @param valuse
	 */
	@JavascriptInterface
	public void returnValueToNative(String valuse) {
		Logger.debug(jsTag, "网页端调用:returnValueToNative(String valuse), 参数为:valuse:" + valuse);
		// Any value other than exactly "true", including null, calls AppUtil.handleReturnValue.
		if (!"true".equals(valuse)) {
			AppUtil.handleReturnValue(this);
		}
	}

	/**
	 * 清空cookie并打开登录页面，登录成功后加载回调地址
	 * 
	 * @param callback
	 */
	@Override
	@JavascriptInterface
	public void showLoginPage(String callback) {
		Logger.debug(jsTag, "网页端调用:showLoginPage(String callback,String callback1), 参数为:callBack:" + callback);
		// The JavaScript call is stored now but runs only after the login screen returns 101 to
		// onActivityResult.
		tempCallback = AppUtil.buildJsCall(callback, null);
		// 登录之前清空cookie
		CookieSyncManager.createInstance(this);
		CookieManager.getInstance().removeAllCookie();
		if (!isFinishing()) {// 销毁dialog
			AppUtil.dismissLoading();
		}
		loadFinished = true;
		Intent intent = new Intent(this, MemberLoginActivity.class);
		// Request code 10 must match the check in onActivityResult.
		this.startActivityForResult(intent, 10);
	}

	/**
	 * 新浪微博登录 方法说明 :
	 * 
	 * @param callback
	 */
	@Override
	@JavascriptInterface
	public void toSinaLogin(String callback) {
		Logger.debug(jsTag, "网页端调用:toSinaLogin(String callback), 参数为callback:" + callback);
		// After one post, further calls are ignored until onResume sets loginEnabled back to true.
		if (loginEnabled) {
			pageHandler.post(new SinaLoginRunnable(this));
			loginEnabled = false;
		}
	}

	/**
	 * qq登录 方法说明 :
	 * 
	 * @param callback
	 */
	@Override
	@JavascriptInterface
	public void toTencentLogin(String callback) {
		Logger.debug(jsTag, "网页端调用:toTencentLogin(String callback), 参数为callback:" + callback);
		if (loginEnabled) {
			pageHandler.post(new TencentLoginRunnable(this));
			loginEnabled = false;
		}
	}

	/**
	 * 供给前端调用的方法，前端调用后开始进行埋点操作 方法说明 :
	 * 
	 * @param eventId
	 * @param callBack
	 */
	@JavascriptInterface
	public void trackEvent(String eventId, String callBack) {
		Logger.debug(jsTag, "网页端调用:trackEvent(String eventId, String callBack), 参数为:eventId:" + eventId + ", callBack:" + callBack);
		// A null eventId skips the analytics event. The callback is still sent when it is not
		// empty.
		if (eventId != null) {
			
			TCAgent.onEvent(this, eventId);
			
		}
		if (!DateUtil.isEmpty(callBack)) {
			pageHandler.post(new TrackEventRunnable(this, callBack));
		}
	}

	/**
	 * 供给前端调用的方法，前端调用后开始进行埋点操作 方法说明 :
	 * 
	 * @param pageName
	 * @param callBack
	 */
	@JavascriptInterface
	public void trackPage(String pageName, String callBack) {
		// pageName is only logged here. Only callBack is used, and only when it is not empty.
		Logger.debug(jsTag, "网页端调用:trackPage(String pageName, String callBack), 参数为:pageName:" + pageName + ", callBack:" + callBack);
		if (!DateUtil.isEmpty(callBack)) {
			pageHandler.post(new TrackPageRunnable(this, callBack));
		}
	}

	/**
	 * 加密保存分享数据 方法说明 :
	 * 
	 * @param jsonData
	 */
	@JavascriptInterface
	public void updateAppShare(String jsonData) {
		Logger.info("javascript", "网页端调用:updateAppShare(String jsonData), 参数为:jsonData:");
		Logger.info("javascript", jsonData);
		// A null jsonData is neither encrypted nor saved. Saving replaces the record that
		// getAppShare reads.
		if(jsonData != null){
		byte[] encryptData = CipherUtil.encrypt(jsonData, "YOUR_CIPHER_KEY");
		boolean saveSuccess = CryptoHelper.save(encryptData);
		Logger.info("BaseWebViewActivity", "加密保存：" + saveSuccess);
		}

	}

}
