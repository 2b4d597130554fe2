/*
 * Shows a coupons web page in a CustomerWebview and closes itself on back or on a rightward swipe.
 * onCreate stores the "type" extra in pageType, writes four cookies for ServerConfig.baseUrl, then
 * loads the URL from buildPageUrl, or a bundled offline page when there is no network.
 * handleBackPress calls buildPageUrl again to decide whether the current page is a top-level one,
 * so pageType must keep the value it was loaded with. Every touch passes through
 * dispatchTouchEvent to a GestureDetector, whose onFling finishes the activity on a fast rightward
 * swipe. Both ways of closing send the menu-toggle broadcast.
 */
package com.pingan.carinsure.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.widget.ProgressBar;

import com.pingan.carinsure.BaseActivity;
import com.pingan.carinsure.InsuranceAppcation;
import com.pingan.carinsure.R;
import com.pingan.carinsure.config.ApiUrls;
import com.pingan.carinsure.config.ServerConfig;
import com.pingan.carinsure.util.AppHelper;
import com.pingan.carinsure.util.CryptoPrefs;
import com.pingan.carinsure.view.CustomerWebview;

public class GiftListActivity extends BaseActivity implements GestureDetector.OnGestureListener, View.OnTouchListener {

	/**
	 * Both views are looked up in onCreate and stay null until then.
	 */
	ProgressBar progressBar = null;
	CustomerWebview webView = null;

	// 手势检测的最小距离
	private int minFlingDistance = 200;
	// 手势检测的速度
	private int minFlingVelocity = 100;
	// 手势检测的探测器
	private GestureDetector gestureDetector;
	/**
	 * Replaced in onCreate by the "type" extra. If that extra is missing, getStringExtra returns
	 * null and buildPageUrl writes "type=null".
	 */
	private String pageType="";

	/**
	 * Receivers of this action get a "ContextName" extra naming the sender. RedPaperActivtiy sends
	 * the same action.
	 */
	private String menuToggleAction = "com.pingan.carinsure.menuToggleReceiver.action.menuToggle";

	/**
	 * Tells listeners of menuToggleAction that this page is closing. It is called on each closing
	 * path of handleBackPress.
	 */
	private void sendMenuToggleBroadcast() {
		Intent menuToggleIntent = new Intent(menuToggleAction);
		menuToggleIntent.putExtra("ContextName", "GiftListActivity");
		sendBroadcast(menuToggleIntent);
	}

	/**
	 * Back closes the page on a top-level URL (the coupons root, the offline page, or the exact
	 * URL from buildPageUrl) or when no history is left. Any other URL steps back in WebView
	 * history.
	 */
	protected final void handleBackPress() {
		String url = webView.getUrl();
		if (url != null) {
			// The URLs are compared as exact strings, so any difference in query order or encoding
			// counts as an inner page. A page with no history left also closes instead of calling
			// goBack.
			if (url.equals(ApiUrls.couponsUrl) || url.equals("file:///android_asset/networkException/404.html") || url.equals(buildPageUrl()) || !webView.canGoBack()) {
				GiftListActivity.this.overridePendingTransition(0, R.anim.base_slide_right_out);
				sendMenuToggleBroadcast();
				GiftListActivity.this.finish();
			} else {
				webView.goBack();
			}
		} else {
			GiftListActivity.this.overridePendingTransition(0, R.anim.base_slide_right_out);
			sendMenuToggleBroadcast();
			GiftListActivity.this.finish();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent e) {
		// The detector sees each event before the view tree does, so a swipe is caught even when
		// the WebView handles the touch. Its return value is ignored and the event is always
		// passed on.
		gestureDetector.onTouchEvent(e);
		return super.dispatchTouchEvent(e);
	}

	@Override
	public void onBackPressed() {
		handleBackPress();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.activity_gift_list);
		InsuranceAppcation.getInstance().addActivity(this);

		hideTitleDivider();
		titleBar.leftBackListener(new GiftListClickListener(this));
		pageType = getIntent().getStringExtra("type");
		progressBar = (ProgressBar) findViewById(R.id.progessBar);
		progressBar.setMax(100);
		webView = (CustomerWebview) findViewById(R.id.webview);
		String baseUrl = ServerConfig.baseUrl;
		// createInstance has to run before the CookieSyncManager.getInstance call further down.
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();

		cookieManager.setAcceptCookie(true);
		// Each cookie is set on its own as "name=value;". A missing preference gives an empty
		// value, such as "pa18_user_ticket=;".
		StringBuffer sbPa18_user_ticket = new StringBuffer().append("pa18_user_ticket").append("=").append(CryptoPrefs.getDecrypted(GiftListActivity.this, "pa18_user_ticket", "")).append(";");
		cookieManager.setCookie(baseUrl, sbPa18_user_ticket.toString());
		StringBuffer sbVersionCode = new StringBuffer().append("versionCode").append("=").append(AppHelper.getVersionName(this)).append(";");
		cookieManager.setCookie(baseUrl, sbVersionCode.toString());
		StringBuffer sbDeviceToken = new StringBuffer().append("deviceToken").append("=").append(AppHelper.getDeviceId2(this)).append(";");
		cookieManager.setCookie(baseUrl, sbDeviceToken.toString());
		StringBuffer sbLoginMobile = new StringBuffer().append("loginMobile").append("=").append(CryptoPrefs.getDecrypted(GiftListActivity.this, "userName", "")).append(";");
		cookieManager.setCookie(baseUrl, sbLoginMobile.toString());

		// Syncs the cookies set above to storage before the first loadUrl in this method.
		CookieSyncManager.getInstance().sync();

		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.setWebChromeClient(new ShareWebChromeClient(this));
		webView.setWebViewClient(new GiftWebViewClient(this));
		// The network check runs once, so a page opened offline stays on the 404 asset until the
		// user leaves.
		if (AppHelper.isNetworkAvailable(this)) {
			webView.loadUrl(buildPageUrl());
		} else {
			webView.loadUrl("file:///android_asset/networkException/404.html");
		}

		// 手势检测使用
		gestureDetector = new GestureDetector(this);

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
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		boolean result = false;
		// Example: a start x of 100 and end x of 350 gives x = 250, which is above 200. With
		// velocityX = 500 and y = 40, the swipe closes the page. A leftward swipe has a negative x
		// and never passes.
		float x = e2.getX() - e1.getX();
		float y = e2.getY() - e1.getY();
		/*
		 * x轴的位移大于最小距离，并且x轴的速度大于最小速度 表面手势是自左向右滑动的
		 */
		if (((int) x > minFlingDistance) && ((Math.abs(velocityX) > minFlingVelocity))) {
			if (Math.abs(x) > Math.abs(y)) {// 横向的距离变化大则判定为顺畅的左右滑动
				// 发送广播
				Intent menuToggleIntent = new Intent(menuToggleAction);
				menuToggleIntent.putExtra("ContextName", "GiftListActivity");
				sendBroadcast(menuToggleIntent);
				finish();
				overridePendingTransition(0, R.anim.base_slide_right_out_new); // 结束动画效果
				result = true;
			}
		}
		return result;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {

		return false;
	}

	/**
	 * Hands the event to the same detector that dispatchTouchEvent feeds.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		return gestureDetector.onTouchEvent(event);
	}

	/**
	 * Builds couponsUrl?mediasource=<channel id>&type=<pageType>, for example
	 * couponsUrl?mediasource=abc&type=1. The values are appended as they are.
	 */
	private String buildPageUrl() {
		StringBuffer sb = new StringBuffer();
		sb.append(ApiUrls.couponsUrl);
		sb.append("?");

		sb.append("mediasource").append("=").append(AppHelper.getChannelId(GiftListActivity.this));
		sb.append("&");
		sb.append("type").append("=").append(pageType);
		return sb.toString();
	}
}
