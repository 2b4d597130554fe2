/*
 * Shows a web page in a WebView under the policy-details title. Before loading the URL passed in
 * the "url" extra, it sets a pa18_user_ticket cookie for ServerConfig.baseUrl from the encrypted
 * store, so the page's requests to that domain carry the ticket.
 */
package com.pingan.carinsure.ui;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pingan.carinsure.BaseActivity;
import com.pingan.carinsure.R;
import com.pingan.carinsure.config.ServerConfig;
import com.pingan.carinsure.util.CryptoPrefs;

public class SuipingActivity extends BaseActivity {
	private WebView webView;
	private WebViewClient webViewClient;
	private String url;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.activity_suipin_order);
		hideTitleDivider();
		titleBar.leftBackListener(
	        	new SuipingCloseListener(this));
		titleBar.setTitle(getString(R.string.policy_details));
		Intent intent = getIntent();
		// Callers must start this screen with a "url" extra, because getExtras() is null when the
		// intent has none.
		url = intent.getExtras().getString("url");
		
		webView = (WebView)findViewById(R.id.webview);
		webViewClient = new SuipingWebViewClient(this);;;
		webView.setWebViewClient(webViewClient);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//允许js打开window
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setSupportZoom(true);
		webSettings.setDisplayZoomControls(true);
		
		String domain = ServerConfig.baseUrl;
		// CookieSyncManager must exist before CookieManager is used on older platform releases.
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		StringBuffer cookieValues = new StringBuffer();
		// With no stored ticket, the cookie written is "pa18_user_ticket=;".
		cookieValues.append("pa18_user_ticket").append("=").append(CryptoPrefs.getDecrypted(this, "pa18_user_ticket", "")).append(";");
		cookieManager.setCookie(domain, cookieValues.toString());
		// Loaded last so that the first request already carries the cookie.
		webView.loadUrl(url);
		
	}
	
}
