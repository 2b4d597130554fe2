package com.nortetix.pay.union.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortetix.pay.union.PAUnionCashierSDK;

import java.util.Map;

/**
 * The cashier's web page box (bank and third-party pages): a title bar with a close button (or a back
 * button that goes back in the page first) over a WebView, full screen or within maxWidth x
 * maxHeight when those are given. getShowSucess() is true once the user has closed it (close button
 * or back key), false when the cashier closed it itself.
 */
public class PAWebViewContainer extends Dialog {
	final PAUnionCashierSDK sdk;
	final WebView webView;
	final TextView titleView;
	final int maxWidth;
	final int maxHeight;
	boolean closedByUser;

	@SuppressLint("SetJavaScriptEnabled")
	public PAWebViewContainer(Activity activity, PAUnionCashierSDK sdk, boolean showCloseBtn, int maxWidth, int maxHeight) {
		super(activity, android.R.style.Theme_Light_NoTitleBar);
		this.sdk = sdk;
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		LinearLayout bar = new LinearLayout(activity);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		bar.setBackgroundColor(Color.rgb(0xF2, 0x6B, 0x1D));
		Button button = new Button(activity);
		button.setText(showCloseBtn ? "关闭" : "返回");
		final boolean closeOnly = showCloseBtn;
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!closeOnly && webView.canGoBack()) {
					webView.goBack();
				} else {
					cancel();
				}
			}
		});
		bar.addView(button);
		titleView = new TextView(activity);
		titleView.setTextColor(Color.WHITE);
		titleView.setTextSize(18);
		titleView.setGravity(Gravity.CENTER);
		bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		webView = new WebView(activity);
		root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				closedByUser = true;
			}
		});
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public WebView getWebView() {
		return webView;
	}

	public boolean getShowSucess() {
		return closedByUser;
	}

	public void showFullScreen(String url, Map<String, String> headers) {
		show();
		getWindow().setLayout(maxWidth > 0 ? maxWidth : ViewGroup.LayoutParams.MATCH_PARENT,
				maxHeight > 0 ? maxHeight : ViewGroup.LayoutParams.MATCH_PARENT);
		if (headers == null) {
			webView.loadUrl(url);
		} else {
			webView.loadUrl(url, headers);
		}
	}
}
