/*
 * Shows the discount web page and overrides two methods that the page calls through the JavaScript
 * bridge. backToPage closes the screen with result code 6, and loadAll, after the base handling,
 * sends the current location into the page through setLocation.
 */
package com.pingan.carinsure.activity.favorable;

import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.pingan.carinsure.R;
import com.pingan.carinsure.activity.BaseWebViewActivity;
import com.pingan.carinsure.config.AppConstants;
import com.pingan.carinsure.util.AppUtil;
import com.pingan.carinsure.util.Logger;

public class DiscountActivity extends BaseWebViewActivity {

    @Override
	@JavascriptInterface
	public void backToPage(String menu, String oldMenu) {
        Logger.debug("javascript", "网页端调用:BackToPage(String menu, String oldMenu), 参数为:menu:"
                               + menu + "  oldMenu:" + oldMenu);
        // The menu arguments are only logged; the caller gets result code 6 whatever they hold.
        setResult(6);
        finish();
    }


    @Override
	@JavascriptInterface
	public void loadAll() {
        // The base handling runs first, so loadingStatus is read only after it has finished.
        super.loadAll();

        // 向页面传值:定位经纬度
        if (loadingStatus != 1) {
            Logger.info("javascript", "调用 js.setLocation:" + AppUtil.getLocation());
            // The location is pushed only when loadingStatus is not 1. The value from getLocation is
            // passed unchanged into the JavaScript call.
            webView.loadUrl(AppUtil.buildJsCall("setLocation", AppUtil.getLocation()));
        }
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitle(R.string.module_title_discount);
        loadUrl(AppUtil.buildPageUrl(AppConstants.PAGE_DISCOUNT));
	}

}
