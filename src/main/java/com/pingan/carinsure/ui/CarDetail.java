/*
 * Shows a web page from the url extra under a title taken from the title extra, with JavaScript on
 * and the page scaled to fit the screen width.
 */
package com.pingan.carinsure.ui;

import android.os.Bundle;
import android.webkit.WebSettings;

import com.pingan.carinsure.BaseActivity;
import com.pingan.carinsure.R;
import com.pingan.carinsure.view.CustomerWebview;
import com.pingan.carinsure.view.LoadingDialog;

public class CarDetail extends BaseActivity {
	private CustomerWebview webView;

	private String url;
	LoadingDialog loadingDialog3;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleBar.leftBackListener(new CarDetailBackListener(
				CarDetail.this));
		inflateContent(R.layout.activity_car_detail);
		 loadingDialog3=new LoadingDialog(CarDetail.this);
		 loadingDialog3.setCancelable(true);
		// Both the extras bundle and its title entry must be present; a missing title throws on
		// equals.
		title = this.getIntent().getExtras().getString("title");
		// This one fixed title is replaced by the string resource; any other title is shown as
		// passed.
		if (title.equals("保单详情")) {
			titleBar.setTitle(getString(R.string.policy_details));
		} else {
			titleBar.setTitle(title);
		}
		// A null url here reaches loadUrl at the end of onCreate unchecked.
		url = this.getIntent().getExtras().getString("url");
		webView = (CustomerWebview) findViewById(R.id.mWebview);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);

		// Overview mode with a wide viewport fits the page width to the screen.
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		// Both clients receive this activity so they can act on it while the page loads.
		webView.setWebViewClient(new CarDetailWebViewClient(
				CarDetail.this));
		webView.setWebChromeClient(new CarDetailChromeClient(
				CarDetail.this));
		webView.loadUrl(url);

	}

}
