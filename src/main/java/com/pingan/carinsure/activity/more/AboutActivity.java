/*
 * Shows the about web page under its own title; all of the page content comes from the URL built
 * for PAGE_ABOUT.
 */
package com.pingan.carinsure.activity.more;

import android.os.Bundle;

import com.pingan.carinsure.R;
import com.pingan.carinsure.activity.BaseWebViewActivity;
import com.pingan.carinsure.config.AppConstants;
import com.pingan.carinsure.util.AppUtil;

/*
 * 更多—关于
 */

public class AboutActivity extends BaseWebViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.module_title_about);
		
		loadUrl(AppUtil.buildPageUrl(AppConstants.PAGE_ABOUT));
	}
	
}
