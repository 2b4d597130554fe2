/*
 * Shows the apps web page under its own title, loading the URL built from PAGE_APPS once in
 * onCreate.
 */
package com.pingan.carinsure.activity.more;

import android.os.Bundle;

import com.pingan.carinsure.R;
import com.pingan.carinsure.activity.BaseWebViewActivity;
import com.pingan.carinsure.config.AppConstants;
import com.pingan.carinsure.util.AppUtil;

public class AppsActivity extends BaseWebViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.module_title_apps);
		
		loadUrl(AppUtil.buildPageUrl(AppConstants.PAGE_APPS));
	}

}
