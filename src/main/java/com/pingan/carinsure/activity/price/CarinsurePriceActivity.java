/*
 * Hosts the car insurance quote web page and keeps the right-hand button showing login or logout
 * to match the user's login state. That state is read at creation and updated in three ways: after
 * the login screen returns (request 102, result 101), after a logout click, and from the page
 * through returnValueToNative. The hidden JudgeLoginWebView also reaches returnValueToNative
 * through returnValueListener. Page loads show the button only on the start URL built from
 * PRICE_URL. JavaScript-interface methods run on a WebView background thread, so their view
 * changes are posted to pageHandler.
 */
package com.pingan.carinsure.activity.price;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.pingan.carinsure.R;
import com.pingan.carinsure.activity.BaseWebViewActivity;
import com.pingan.carinsure.activity.JudgeLoginWebView;
import com.pingan.carinsure.activity.ReturnValueCallback;
import com.pingan.carinsure.activity.member.MemberLoginActivity;
import com.pingan.carinsure.config.AppConstants;
import com.pingan.carinsure.util.AppUtil;
import com.pingan.carinsure.util.Logger;

/**
 * 车险报价
 */
public class CarinsurePriceActivity extends BaseWebViewActivity implements
		OnClickListener {

	/**
	 * Holds the first title the page reports and stays null until the first changeTitle call;
	 * later titles are compared against it.
	 */
	private String pageTitle = null;

	/**
	 * Second web view that tells the page about login and logout through loadUrlAction.
	 */
	private JudgeLoginWebView loginWebView;// 登录时的webView

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRightBtnVisibility(View.INVISIBLE);
		setTitle(R.string.module_title_price);
		String url = AppUtil.buildPageUrl(AppConstants.PRICE_URL);
		loadUrl(url);

		// Both branches make the button visible again after the INVISIBLE call above; only the
		// label depends on the login state.
		if (AppUtil.isLogin(this)) {
			// 如果是登陆状态,则出现注销选项
			setRightBtnVisibility(View.VISIBLE);
			setRightBtnText(R.string.button_logout);
		} else {
			// 如果是未登陆状态,则推荐登陆选项
			setRightBtnVisibility(View.VISIBLE);
			setRightBtnText(R.string.button_login);

		}
		setRightBtnClickListener(this);

		loginWebView = new JudgeLoginWebView(this);
		// Replies from the login web view are routed to returnValueToNative through this callback.
		loginWebView.setReturnValueToNativeInterface(returnValueListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 102 is the request code passed to startActivityForResult in onClick, and 101 marks a
		// successful login. Any other result code restores the login label.
		if (102 == requestCode) {// 登陆页面返回
			if (101 == resultCode) {// 登陆成功
				Logger.i("CarinsurePriceActivity", "MEMBERLOGIN_REQUEST_CODE登陆成功");
				setRightBtnVisibility(View.VISIBLE);
				setRightBtnText(R.string.button_logout);
				// Action 2 follows a successful login, while onClick sends action 3 after a
				// logout.
				loginWebView.loadUrlAction(2);
			} else {
				setRightBtnVisibility(View.VISIBLE);
				setRightBtnText(R.string.button_login);
			}
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// This is an exact string match, so the start URL with any extra query or fragment counts
		// as a later page and hides the button.
		if( url.equals(AppUtil.buildPageUrl(AppConstants.PRICE_URL))){//第一个页面
			setRightBtnVisibility(View.VISIBLE);
		}else{
			setRightBtnVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_right:// 登陆、注销
			if (AppUtil.isLogin(this)) { // 如果已经是登陆状态，则需要注销
				// The local logout runs first, and then action 3 informs the login web view.
				AppUtil.logout(this);
				loginWebView.loadUrlAction(3);

				AppUtil.showToast(this,getString(R.string.msg_login_exit));

				setRightBtnVisibility(View.VISIBLE);
				setRightBtnText(R.string.button_login);
			} else { // 如果是未登陆状态，则跳转登陆页面
				Intent intent = new Intent(CarinsurePriceActivity.this,MemberLoginActivity.class);
				startActivityForResult(intent, 102);
			}
			break;
		}

	}

	/**
	 * 接收JS返回的handler
	 */
	private ReturnValueCallback returnValueListener = new ReturnValueCallback() {

		@Override
		public void onReturnValue(String values, int action) {
			// The action argument is ignored, so every reply is handled as if the page had called
			// directly.
			CarinsurePriceActivity.this.returnValueToNative(values);
		}
	};

	@Override
	@JavascriptInterface
	public void returnValueToNative(final String values) {
		// Called by the web page, so button changes are posted to pageHandler instead of done
		// here.
		Logger.d("CarinsurePriceActivity","网页端调用:returnValueToNative(String valuse), 参数为:valuse:"
						+ values);
		pageHandler.post(new Runnable() {
			@Override
			public void run() {
				// LOGIN_YES is matched case-insensitively; null or any other value is treated as
				// logged out.
				if (values != null
						&& values
								.equalsIgnoreCase(AppConstants.LOGIN_YES)) {// 当前是否是登录状态
					setRightBtnVisibility(View.VISIBLE);
					setRightBtnText(R.string.button_logout);
				} else {// 未登录状态
					setRightBtnVisibility(View.VISIBLE);
					setRightBtnText(R.string.button_login);
				}
			}
		});
	}

	@Override
	@JavascriptInterface
	public void loadAll() {
		super.loadAll();
		// loadingStatus is inherited from the base class, and the location is pushed to the page
		// only when it is not 1.
		if (loadingStatus != 1) {// 非登陆状态
			// 调用js.setLocation(post)
			Logger.i("javascript","调用 js.setLocation:" + AppUtil.getLocation());
			webView.loadUrl(AppUtil.buildJsCall("setLocation", AppUtil.getLocation()));// 调用js.setLocation(lat,
																				// lon)
		}
	}

	/**
	 * 更换标题
	 */
	@Override
	@JavascriptInterface
	public void changeTitle(final String title) {
		super.changeTitle(title);
		// The first title is only remembered. If that same title comes back while on the start
		// URL, the module's own title string is shown; any other title is shown as given. Example:
		// the page reports "A", then "A" on the start URL, so the default title is shown; it then
		// reports "B", so "B" is shown.
		if (pageTitle == null) {
			pageTitle = title;
		} else if (pageTitle.equals(title)
				&& AppUtil.buildPageUrl(AppConstants.PRICE_URL).equals(webUrl)) {// 如果当前标题和上个标题一样,并且是起始页
			pageHandler.post(new Runnable() {
				@Override
				public void run() {
					setTitle(R.string.module_title_price);// 则显示默认标题
				}
			});
		} else {
			pageHandler.post(new Runnable() {
				@Override
				public void run() {
					setTitle(title);
				}
			});
		}
	}

	@Override
	@JavascriptInterface
	public void backToPage(String menu, String oldMenu) {
		Logger.d("javascript","网页端调用:BackToPage(String menu, String oldMenu), 参数为:menu:"+ menu + "  oldMenu:" + oldMenu);
		boolean isMainPage = "1".equals(oldMenu);
		// The caller always receives result 6, whatever menu or oldMenu the page passed.
		setResult(6);
		finish();
	}

}
