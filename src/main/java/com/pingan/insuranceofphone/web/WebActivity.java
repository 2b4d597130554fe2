/*
 * First WebView screen, opened by InsuranceOfPhoneUtil.startVerify: it posts imei and both markets
 * to the initUrl string resource and exposes this activity to page script as "insurance". When the
 * page calls getOrderNo, the number travels through the UI-thread handler, which starts
 * DayotelActivity with it as tradeno plus both markets and closes this screen. The hand-off is
 * skipped while the WebView shows a page whose host differs from initUrl's.
 */
package com.pingan.insuranceofphone.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.apache.http.util.EncodingUtils;

public class WebActivity extends Activity {
	private TextView bt_left;
	ProgressBar pb01;
	WebView wvDayo;
	public String imei;
	/**
	 * Copied from the launching Intent in onCreate and forwarded unchanged to DayotelActivity.
	 */
	String primaryMarket;
	String secondMarket;
	String initHost;
	private TelephonyManager telephonyManager;
	ProgressDialog progressDialog;

	@JavascriptInterface
	public void getOrderNo(String no) {
		Message msg = this.handler.obtainMessage();
		msg.obj = no;
		msg.what = 1;
		this.handler.sendMessage(msg);
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// getUrl is read here because the handler runs on the UI thread.
				String currentUrl = wvDayo == null ? null : wvDayo.getUrl();
				// A page that has moved to another host cannot start the next screen; a null URL
				// or null initHost lets the call through.
				if (currentUrl != null && initHost != null && !initHost.equalsIgnoreCase(Uri.parse(currentUrl).getHost())) {
					break;
				}
				try {
					Intent intent = new Intent(getApplication(), DayotelActivity.class);
					intent.putExtra("tradeno", (String) msg.obj);
					intent.putExtra("primaryMarket", primaryMarket);
					intent.putExtra("secondMarket", secondMarket);
					startActivity(intent);
					// Closing this screen means Back in DayotelActivity does not return here.
					finish();
				} catch (Exception exception) {
					// On failure the error is printed and this screen stays open.
					exception.printStackTrace();
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(this.getResources().getIdentifier("dayo_activity_main", "layout", getApplication().getPackageName()));
		pb01 = (ProgressBar) this.findViewById(this.getResources().getIdentifier("pb01", "id", getApplication().getPackageName()));
		wvDayo = (WebView) this.findViewById(this.getResources().getIdentifier("wvDayo", "id", getApplication().getPackageName()));
		bt_left = (TextView) this.findViewById(this.getResources().getIdentifier("bt_left", "id", getApplication().getPackageName()));
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		wvDayo.setWebChromeClient(new MyWebChromeClient());
		wvDayo.setWebViewClient(new MyWebViewClient());
		wvDayo.getSettings().setJavaScriptEnabled(true);
		wvDayo.getSettings().setSavePassword(false);
		wvDayo.getSettings().setSaveFormData(false);
		wvDayo.getSettings().setSupportZoom(true);
		wvDayo.getSettings().setBuiltInZoomControls(true);
		wvDayo.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		wvDayo.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// Page script reaches getOrderNo as window.insurance.
		wvDayo.addJavascriptInterface(this, "insurance");

		String turl = this.getResources().getString(this.getResources().getIdentifier("initUrl", "string", getApplication().getPackageName()));
		// Host of initUrl, used only by the getOrderNo check in the handler.
		initHost = Uri.parse(turl).getHost();
		primaryMarket = getIntent().getStringExtra("primaryMarket");
		secondMarket = getIntent().getStringExtra("secondMarket");

		telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		try {
			imei = telephonyManager.getDeviceId();
		} catch (SecurityException e) {
			imei = null;
		}
		// With markets a and b and no permission, the body is
		// "imei=null&primaryMarket=a&secondMarket=b".
		String tdata = "imei=" + imei + "&primaryMarket=" + primaryMarket + "&secondMarket=" + secondMarket;
		System.out.println("ksn:" + turl + "?" + tdata);

		bt_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (wvDayo.canGoBack()) {
					wvDayo.goBack(); // goBack()表示返回WebView的上一页面
				} else {
					finish();
				}
			}
		});

		// Sent as a UTF-8 POST body to initUrl.
		wvDayo.postUrl(turl, EncodingUtils.getBytes(tdata, "utf-8"));

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("loading.....");

	}

	final class MyWebChromeClient extends WebChromeClient {
		@Override
		public final boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
			System.out.println("ksn:" + message);
			result.confirm();
			return true;
		}

		@Override
		public final void onProgressChanged(WebView view, int newProgress) {
			if (newProgress == 100) {
				System.out.println("ksn:加载完成");
				pb01.setVisibility(View.GONE);
			} else {
				// Uses GONE for the finished state, so the bar reappears only from GONE.
				if (View.GONE == pb01.getVisibility()) {
					pb01.setVisibility(View.VISIBLE);
				}
				pb01.setProgress(newProgress);
			}

			super.onProgressChanged(view, newProgress);

		}

		@Override
		public final void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		}

	}

	final class MyWebViewClient extends WebViewClient {
		@Override
		public final boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every link, whatever its host, loads inside this WebView.
			view.loadUrl(url);
			return true;
		}

		public final void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// The isShowing checks keep repeated page events from toggling the dialog twice.
			if (progressDialog.isShowing()) {
				progressDialog.hide();
			}
		}

		public final void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}

		}
	}

	@Override
	protected void onDestroy() {
		// Dismissing before destruction keeps the dialog's window from outliving the activity.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}
}
