/*
 * Shows a share page in a WebView with JavaScript on, exposing a GiveInsuranceJsBridge to page
 * scripts under the name "android". Page loads and navigation stay inside the view, chrome events
 * go to GiveInsuranceChromeClient, and title back goes through GiveInsuranceBackListener.
 */
package com.pingan.carinsure.ui;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.pingan.carinsure.BaseActivity;
import com.pingan.carinsure.InsuranceAppcation;
import com.pingan.carinsure.R;
import com.pingan.carinsure.view.CustomerWebview;

/**
 * 领保险页面，以WebView加载分享页。
 */
public class GiveInsuranceActivity extends BaseActivity{
	private CustomerWebview webView;
	private GiveInsuranceJsBridge shareBridge;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.activity_give_insurance);
		InsuranceAppcation.getInstance().addActivity(this);
		titleBar.leftBackListener(new GiveInsuranceBackListener(this));
		titleBar.setTitle(getString(R.string.app_title));

		webView = ((CustomerWebview) findViewById(R.id.mWebview));
		shareBridge = new GiveInsuranceJsBridge(this);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		// A plain WebViewClient makes links open inside this WebView instead of an external
		// browser.
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new GiveInsuranceChromeClient(this));

		webView.addJavascriptInterface(shareBridge, "android");
		// 在url中添加参数，标志是从领保险进入
		String noLoginPageUrl = System.getProperty("carinsure.shareUrl", "http://stg.insurer.example/")
				+ "share/baoxianapp_v2/share.html?flag=3";
		webView.loadUrl(noLoginPageUrl);
	}
	

}
