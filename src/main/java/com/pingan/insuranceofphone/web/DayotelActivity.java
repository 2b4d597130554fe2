/*
 * Second WebView screen, reached from WebActivity with a tradeno extra: onCreate posts imei,
 * tradeno, type=1 and primaryMarket to the loginUrl string resource and exposes this activity to
 * page script as "client". The page drives the native side through bridge calls: setPosition
 * records the current step and may hide the top bar, setBrightness and resetBrightness save, raise
 * and restore screen brightness, and finishit and toBack close the screen. Bridge calls arrive on
 * a WebView background thread, so view changes go through the handler. Brightness saved by handler
 * case 1 is put back by case 2 and again in onDestroy.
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
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pingan.insuranceofphone.utils.BrightnessUtil;

import org.apache.http.util.EncodingUtils;

public class DayotelActivity extends Activity {
	private TextView bt_left;
	/**
	 * Written only by handler case 1; read back by case 2 and onDestroy to restore the user's
	 * setting.
	 */
	boolean autoBrightness;
	ProgressBar pb01;
	int savedBrightness;
	RelativeLayout topLayout;
	WebView wvDayo;
	public String imei;
	private TelephonyManager telephonyManager;
	private Intent intent;
	ProgressDialog progressDialog;

	private String primaryMarket;
	private String secondMarket;
	/**
	 * Last step reported by the page via setPosition; onPause re-runs the page's goQr when it
	 * equals "1".
	 */
	private String position = "0";
	private boolean isfirst = false;
	private String ldata = "";
	/**
	 * Host of loginUrl, compared case-insensitively in shouldOverrideUrlLoading to decide which
	 * links stay inside the WebView.
	 */
	String initHost;

	/**
	 * Lets page script write to standard output.
	 */
	@JavascriptInterface
	public void debugOnAndroid(String mess) {
		System.out.println("ksn:" + "debugOnAndroid:" + mess);
	}

	@JavascriptInterface
	public void finishit() {
		System.out.println("ksn:" + "finishit:");
		finish();
	}

	/**
	 * Hides the top bar and calls the page's own goPhoto() through a javascript: URL, posted so
	 * the load runs on the WebView's thread.
	 */
	public void goPhoto() {
		System.out.println("ksn:" + "goPhoto:");
		topLayout.setVisibility(View.GONE);
		wvDayo.post(new Runnable() {

			@Override
			public void run() {
				wvDayo.loadUrl("javascript:goPhoto()");

			}
		});
	}

	/**
	 * Same pattern as goPhoto for the page's goQr(); onPause triggers it when position is "1".
	 */
	public void goQr() {
		System.out.println("ksn:" + "goQr:");
		topLayout.setVisibility(View.GONE);
		wvDayo.post(new Runnable() {

			@Override
			public void run() {
				wvDayo.loadUrl("javascript:goQr()");

			}
		});
	}
	
	
	/**
	 * Created during activity construction, so it runs on the UI thread and lets bridge calls
	 * touch views. Message 1 hides the top bar, remembers the auto mode and level, and forces 255,
	 * the top of Android's 0–255 scale; 2 shows the bar and restores; 3 only hides the bar.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				topLayout.setVisibility(View.GONE);
				autoBrightness = BrightnessUtil.isAutoBrightness(getContentResolver());
				savedBrightness = BrightnessUtil.getScreenBrightness(DayotelActivity.this);
				// Auto mode is turned off first so the system does not override the manual level
				// set next.
				if(autoBrightness){
					BrightnessUtil.stopAutoBrightness(DayotelActivity.this);
				}
				BrightnessUtil.setBrightness(DayotelActivity.this, 255);
				break;
			case 2:
				topLayout.setVisibility(View.VISIBLE);
				// Level is restored before auto mode is re-enabled, matching case 1 in reverse.
				BrightnessUtil.setBrightness(DayotelActivity.this, savedBrightness);
				if(autoBrightness){
					BrightnessUtil.startAutoBrightness(DayotelActivity.this);
				}
				break;
			case 3:
				topLayout.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		};
	};

	@JavascriptInterface
	public void setBrightness(){
		System.out.println("ksn:" + "setBrightness:");
		handler.sendEmptyMessage(1);
	}
	
	@JavascriptInterface
	public void resetBrightness(){
		System.out.println("ksn:" + "retsetBrightness:");
		handler.sendEmptyMessage(2);
	}
	
	
	

	@Override
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// Resources are looked up by name in the host app's package rather than through a
		// generated R class.
		setContentView(this.getResources().getIdentifier("dayo_activity_main", "layout", getApplication().getPackageName()));

		topLayout = (RelativeLayout) this.findViewById(this.getResources().getIdentifier("dayo_layout_top", "id", getApplication().getPackageName()));
		topLayout.setVisibility(View.GONE);
		
		pb01 = (ProgressBar) this.findViewById(this.getResources().getIdentifier("pb01", "id", getApplication().getPackageName()));
		wvDayo = (WebView) this.findViewById(this.getResources().getIdentifier("wvDayo", "id", getApplication().getPackageName()));
		bt_left = (TextView) this.findViewById(this.getResources().getIdentifier("bt_left", "id", getApplication().getPackageName()));
		telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// getDeviceId throws SecurityException without phone-state permission; imei then stays
		// null and is sent as the text "null".
		try {
			imei = telephonyManager.getDeviceId();
		} catch (SecurityException e) {
			imei = null;
		}
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// tradeno is the order number WebActivity put in the Intent.
		Bundle bundle = getIntent().getExtras();
		String tradeno = bundle.getString("tradeno");

		wvDayo.setWebChromeClient(new MyWebChromeClient());
		wvDayo.setWebViewClient(new MyWebViewClient());
		wvDayo.getSettings().setJavaScriptEnabled(true);
		wvDayo.getSettings().setSavePassword(false);
		wvDayo.getSettings().setSaveFormData(false);
		wvDayo.getSettings().setSupportZoom(true);
		wvDayo.getSettings().setBuiltInZoomControls(true);
		wvDayo.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		wvDayo.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// Exposes this activity's @JavascriptInterface methods to page script as window.client.
		wvDayo.addJavascriptInterface(this, "client");

		primaryMarket = getIntent().getStringExtra("primaryMarket");
		secondMarket = getIntent().getStringExtra("secondMarket");

		String turl = this.getResources().getString(this.getResources().getIdentifier("loginUrl", "string", getApplication().getPackageName()));
		initHost = Uri.parse(turl).getHost();
		// Values are concatenated as-is, e.g. tradeno A1 and primaryMarket m give
		// "imei=null&tradeno=A1&type=1&primaryMarket=m" when imei is unavailable.
		String tdata = "imei=" + imei + "&tradeno=" + tradeno + "&type=1&primaryMarket=" + primaryMarket;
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

		// Sent as a POST body of UTF-8 bytes, not as query parameters.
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
				pb01.setVisibility(View.INVISIBLE);
			} else {
				// 4 is View.INVISIBLE, the state set at 100%, so the bar reappears when the next
				// page starts loading.
				if (4 == pb01.getVisibility()) {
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
			// Links to other sites open outside, so that only the card's own pages reach the "client" bridge.
			if (initHost != null && !initHost.equalsIgnoreCase(Uri.parse(url).getHost())) {
				try {
					// If no app can open the link, the error is printed and the link is still
					// consumed.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			}
			// Same-host links, and any link when initHost is null, load here and can reach the
			// "client" bridge.
			view.loadUrl(url);
			return true;
		}

		public final void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			progressDialog.hide();

		}

		public final void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			progressDialog.show();

		}
	}

	@Override
	protected void onDestroy() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		// Brightness is restored here as well, in case the page never called resetBrightness
		// before the screen closed.
		wvDayo.destroy();
		BrightnessUtil.setBrightness(DayotelActivity.this, savedBrightness);
		if(autoBrightness){
			BrightnessUtil.startAutoBrightness(DayotelActivity.this);
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the WebView history first and only closes the screen when there is no earlier
		// page.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (wvDayo.canGoBack()) {
				wvDayo.goBack(); // goBack()表示返回WebView的上一页面

				return true;
			} else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	

	@Override
	protected void onPause() {
		if(position.equals("1")){
			goQr();
		}
		super.onPause();
	}

	@JavascriptInterface
	public void setPosition(String positon){
		System.out.println("ksn:" + "setPosition:" + positon);
		this.position = positon;
		if("0".equals(positon)||"3".equals(positon)){
			handler.sendEmptyMessage(3);
		}
		System.out.println("ksn:" + this.position);
	}
	
	@JavascriptInterface
	public void toBack(){
		finish();
	}
}
