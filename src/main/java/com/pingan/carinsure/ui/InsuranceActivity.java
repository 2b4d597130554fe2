/*
 * Hosts an insurance web flow in a WebView. onCreate reads the "productName", "title" and "url"
 * extras. It clears cookies and sets session, version, device, login and push cookies for
 * ServerConfig.baseUrl, exposes JsBridge as "android", and loads url, or a bundled offline page
 * when there is no network. Back and title back go through navigateBack, which chooses between
 * finishing, calling page scripts and WebView history based on the current URL. A date returned
 * from another activity reaches the page via jsCallback. Every touch passes through
 * gestureDetector, whose onFling closes the screen on a rightward swipe.
 */
package com.pingan.carinsure.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.mrocker.push.PushManager;
import com.pingan.carinsure.BaseActivity;
import com.pingan.carinsure.InsuranceAppcation;
import com.pingan.carinsure.R;
import com.pingan.carinsure.config.ServerConfig;
import com.pingan.carinsure.util.AppHelper;
import com.pingan.carinsure.util.CryptoPrefs;
import com.pingan.carinsure.view.CustomerWebview;
import com.pingan.carinsure.view.LoadingDialog;
import com.nortetix.pay.union.PAUnionCashierTool;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

public class InsuranceActivity extends BaseActivity implements
		GestureDetector.OnGestureListener, View.OnTouchListener {

	static final String	TAG	= InsuranceActivity.class.getName();
	CustomerWebview webView = null;
	String cachedUrl;
	private WebViewClient webViewClient;
	JsBridge jsInterface;
	/**
	 * The field is static, so it holds the bar of the most recently created instance; onCreate
	 * assigns it.
	 */
	public static ProgressBar progressBar = null;
	LoadingDialog loadingDialog5;
	Handler handler = new Handler();
	private String productName;
	private String title;
	private String url;
	private String originalUrl;
	/**
	 * Name of a page JavaScript function. onActivityResult calls it with the picked date, so it
	 * must hold a function name before a date result arrives.
	 */
	String jsCallback;
	private GestureDetector gestureDetector;

	FinalDb database;

	/**
	 * 组装支付参数，空值不放入
	 */
	static Map<String, String> buildPayParams(String payToken, String accessToken,
			String protocolNo, String orderId) {
		// Only non-null, non-empty values become entries; with all four empty the map is empty.
		HashMap<String, String> params = new HashMap<String, String>();
		if (!TextUtils.isEmpty(payToken)) {
			params.put("payToken", payToken);
		}
		if (!TextUtils.isEmpty(accessToken)) {
			params.put("accessToken", accessToken);
		}
		if (!TextUtils.isEmpty(protocolNo)) {
			params.put("protocolNo", protocolNo);
		}
		if (!TextUtils.isEmpty(orderId)) {
			params.put("orderId", orderId);
		}
		return params;
	}

	static List<PAUnionCashierTool> buildCashierTools() {
		List<PAUnionCashierTool> tools = new ArrayList<PAUnionCashierTool>();
		// The loop runs once (i = 0 only), so the list always has exactly one tool.
		for (int i = 0; i <= 0; i++) {
			tools.add(new PAUnionCashierTool("kq_pay", "\u5feb\u94b1\u652f\u4ed8", "kq_pay",
					"\u5feb\u94b1\uff0c\u4f60\u8eab\u8fb9\u7684\u652f\u4ed8\u4e13\u5bb6", 0,
					"\u6bcf\u5355\u6ee1100\u51cf5\u5143"));
		}
		return tools;
	}

	protected final void navigateBack() {
		String currentUrl = webView.getUrl();
		// A null URL, i.e. nothing loaded yet, just closes the screen.
		if (null == currentUrl) {
			this.finish();
			return;
		}
		if (currentUrl.contains("upingan/insure/activity/message/recieve.html")) {// 成功页面
			// On the success page, once fully loaded, the page's own goBack() handles back; before
			// that the screen closes.
			if (webView.getProgress() == 100) {
				webView.loadUrl("javascript:goBack()");
			} else {
				finish();
			}
			return;
		}
		// The last five characters pick the page step, e.g. a URL ending "page2" gives "page2".
		String suffix = currentUrl.substring(currentUrl.length() - 5,
				currentUrl.length());
		// The screen closes on step page1, on the offline page, or when back at the URL it was
		// opened with.
		if (suffix.equals("page1")
				|| currentUrl.equals("file:///android_asset/networkException/404.html")
				|| currentUrl.equals(originalUrl)) {
			finish();
		} else if (suffix.equals("page2")) {
			// From page2 the page script returns to page1 instead of leaving the screen.
			webView.loadUrl("javascript:backToPage1()");
		} else if (currentUrl.contains("InsureBankList")) {
			webView.goBack();
		} else {
			// Any other page steps history back and then closes the screen anyway.
			webView.goBack();
			finish();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees every touch before normal dispatch, so a fling is caught even when the
		// WebView consumes the events.
		gestureDetector.onTouchEvent(ev);

		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 200 with result 300 carries a date. E.g. jsCallback "setDate" and date
		// "2021-05-01" load javascript:setDate('2021-05-01'), after which the shared log flag is
		// cleared.
		if (requestCode == 200
				&& resultCode == 300) {
			if (data != null) {
				Bundle bundle = data.getExtras();
				String date = bundle.getString("selectedDate");
				webView.loadUrl("javascript:" + jsCallback + "('" + date + "')");
				ServerConfig.logEnabled =false;
			}
		}
	}

	@Override
	public void onBackPressed() {
		navigateBack();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity itself is the gesture listener, so the fling thresholds below govern
		// closing.
		gestureDetector = new GestureDetector(this);
		InsuranceAppcation.getInstance().addActivity(this);
		inflateContent(R.layout.activity_insure);

		 titleBar.leftBackListener(new InsuranceBackListener(this));
		 // 获取传递过来的保险名称（产品名称）和标题

		productName = getIntent().getExtras().getString("productName");
		this.title = getIntent().getExtras().getString("title");
		if (productName != null && !"".equals(productName)) {

			titleBar.setTitle(productName);
		} else {
			titleBar.setTitle(title);
		}

		database = FinalDb.create(this);
		url = getIntent().getExtras().getString("url");
		// 日志用来看url
		Log.e(TAG, "url = " + url);
		// navigateBack compares against this to know when back is at the entry page.
		originalUrl = url;
		progressBar = (ProgressBar) findViewById(R.id.progessBar);
		progressBar.setMax(100);
		webView = (CustomerWebview) this.findViewById(R.id.webview);
		jsInterface = new JsBridge(this);
		webViewClient = new InsuranceWebViewClient(this);
		webView.setWebViewClient(webViewClient);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		// 是否支持再打开一个页面
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		// 收缩 界面
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);

		String userAgentOrg = settings.getUserAgentString();
		StringBuffer userAgentApp = new StringBuffer(userAgentOrg);
		// The user agent gets " bxscapp versionCode/" plus the version name appended, so pages can
		// detect the app.
		userAgentApp.append(" bxscapp").append(" versionCode/")
				.append(AppHelper.getVersionName(this));
		settings.setUserAgentString(userAgentApp.toString());
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.addJavascriptInterface(jsInterface, "android");
		// 创建CookieSyncManager后删除所有的cookie
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
		CookieSyncManager.getInstance().sync();

		// Every cookie below is set for ServerConfig.baseUrl as a single "name=value;" string.
		String c1 = ServerConfig.baseUrl;
		CookieSyncManager.createInstance(this);
		cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true); // 允许cookie运行
		String ticket = CryptoPrefs.getDecrypted(this, "pa18_user_ticket", ""); // 获取ticket
		String cookie1 = new StringBuffer().append("pa18_user_ticket")
				.append("=").append(ticket).append(";").toString();
		cookieManager.setCookie(c1, cookie1);
		cookie1 = new StringBuffer().append("versionCode").append("=")
				.append(AppHelper.getVersionName(this)).append(";").toString();
		cookieManager.setCookie(c1, cookie1);
		String deviceToken = AppHelper.getDeviceId2(this); // 获取设备号
		cookie1 = new StringBuffer().append("deviceToken").append("=")
				.append(deviceToken).append(";").toString();
		cookieManager.setCookie(c1, cookie1);

		// loginMobile is sent only when logged in, taken from the decrypted "userName" preference.
		if (AppHelper.isLoggedIn(this)) {
			// 已登录
			cookie1 = new StringBuffer().append("loginMobile").append("=")
					.append(CryptoPrefs.getDecrypted(this, "userName", ""))
					.append(";").toString();
			cookieManager.setCookie(c1, cookie1);
		}

		cookie1 = new StringBuffer().append("pushDeviceId").append("=")
				.append(PushManager.getPushId(this)).append(";").toString();
		cookieManager.setCookie(c1, cookie1);
		// The sync follows all the setCookie calls so the first page load carries them.
		CookieSyncManager.getInstance().sync();
		if (AppHelper.isNetworkAvailable(this)) {
			jsInterface.loadingBegin();
			Log.e(TAG, "加载的地址: " + url);
			webView.loadUrl(url);
		} else {
			// This offline page is one of the URLs on which navigateBack closes the screen.
			webView.loadUrl("file:///android_asset/networkException/404.html");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		InsuranceAppcation.getInstance().removeActivity(this);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		final float xDistance = e2.getX() - e1.getX();
		final float yDistance = e2.getY() - e1.getY();

		// The fling rule matches FeedbackActivity's, but true is returned only when the swipe
		// closes the screen.
		if ((int) xDistance > swipeMinDistance 
				&& Math.abs(velocityX) > swipeMinVelocity
				&& Math.abs(xDistance) > Math.abs(yDistance)) {
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out_new);
			swipeClosed = true;
			return true;
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	protected void onPause() {
		super.onPause();
		// onPause and onResume report this screen's visibility to TCAgent in pairs.
		TCAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touches on a view using this listener go to the same detector; whatever it reports
		// decides whether the touch is consumed.
		return gestureDetector.onTouchEvent(event);
	}

	/**
	 * Gesture filters
	 */
	private boolean	swipeClosed			= false;
	private int		swipeMinDistance	= 200;
	private int		touchSlop			= 20;
	private int		swipeMinVelocity	= 100;
}
