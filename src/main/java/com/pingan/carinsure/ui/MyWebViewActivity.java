/*
 * Opens the page named by the url intent extra in a WebView under a title bar showing the title
 * extra, with a back listener on the bar. JavaScript is on, zoom is off, caching uses the default
 * mode, and page progress and navigation are handed to MyWebViewChromeClient and MyWebViewClient.
 * The activity is added to the application's activity list on create and removed on destroy.
 */
package com.pingan.carinsure.ui;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.pingan.carinsure.BaseActivity;
import com.pingan.carinsure.InsuranceAppcation;
import com.pingan.carinsure.R;

public class MyWebViewActivity extends BaseActivity {

	ProgressBar progressBar = null;
	WebView webView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);  
		InsuranceAppcation.getInstance().addActivity(this);
		inflateContent(R.layout.activity_my_webview);
		titleBar.leftBackListener(new MyWebViewCloseListener(this)); 
		// Both extras are read from the launching intent, which has to carry them.
		String url = getIntent().getExtras().getString("url");
		String title = getIntent().getExtras().getString("title");
		this.titleBar.setTitle(title);
		this.progressBar = (ProgressBar) findViewById(R.id.myprogessBar);
		// A max of 100 lets the bar take WebView progress percentages from 0 to 100 directly.
		progressBar.setMax(100);
		webView = (WebView) findViewById(R.id.mywebview);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		// Lets page scripts open windows without a user gesture.
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setSupportZoom(false);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.setWebChromeClient(new MyWebViewChromeClient(this));
		// Both clients are set before loadUrl, so the first load already reports through them.
		webView.setWebViewClient(new MyWebViewClient(this)); 
		webView.loadUrl(url);	
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		InsuranceAppcation.getInstance().removeActivity(this);
	}

}
