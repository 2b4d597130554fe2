/*
 * Hosts a web page from the url extra with a progress bar. It adds itself to the application's
 * activity list in onCreate and removes itself in onDestroy. Back walks the page history before
 * closing the screen.
 */
package com.pingan.carinsure.ui;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.pingan.carinsure.BaseActivity;
import com.pingan.carinsure.InsuranceAppcation;
import com.pingan.carinsure.R;
import com.tendcloud.tenddata.TCAgent;

public class CarInsuranceActivity extends BaseActivity {


	String url;
	WebView webView=null;
	/**
	 * Static and public, so it can be reached without a reference to this instance; each onCreate
	 * replaces it with the current layout's bar.
	 */
	public static ProgressBar progressBar=null;
	@Override
	public void onBackPressed() {
		// Back steps through web history until the start URL is showing or no history is left, then closes the screen.
		// When getUrl returns null, back does nothing.
		String curPage = webView.getUrl();
		if(curPage!=null){
			if(curPage.equals(url) || !webView.canGoBack()){
				finish();
			}else{
				webView.goBack();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		InsuranceAppcation.getInstance().addActivity(this);
		inflateContent(R.layout.activity_car_insurance);
		titleBar.leftBackListener(new CarInsuranceBackListener(CarInsuranceActivity.this));
		titleBar.setTitle(getString(R.string.app_name));
		url = this.getIntent().getExtras().getString("url");
		progressBar=(ProgressBar)findViewById(R.id.progessBar);
		// 100 matches the 0 to 100 progress range that WebView reports.
		progressBar.setMax(100);
		webView = (WebView) findViewById(R.id.webview);
		webView.setWebViewClient(new CarInsuranceWebViewClient(CarInsuranceActivity.this));
		webView.setWebChromeClient(new CarInsuranceChromeClient(CarInsuranceActivity.this));
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		// LOAD_DEFAULT serves cached responses according to the normal HTTP cache rules.
		settings.setCacheMode(settings.LOAD_DEFAULT);
		webView.loadUrl(url);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the addActivity call made in onCreate.
		InsuranceAppcation.getInstance().removeActivity(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Paired with TCAgent.onResume in onResume.
		TCAgent.onPause(CarInsuranceActivity.this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(CarInsuranceActivity.this);
	}

}
