/*
 * Shows the member centre's policy query web page and passes on a close request from screens it
 * starts.
 */
package com.pingan.carinsure.activity.member;

import android.content.Intent;
import android.os.Bundle;

import com.pingan.carinsure.R;
import com.pingan.carinsure.activity.BaseWebViewActivity;
import com.pingan.carinsure.config.AppConstants;
import com.pingan.carinsure.util.AppUtil;

/**
 * <p>
 * 会员中心—查询保单
 *
 */
public class MemberQueryActivity extends BaseWebViewActivity {

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A child result of 12 is returned as 12 and this screen finishes, so the screens above it
		// can close in turn; any other code goes only to the base class.
		if (12 == resultCode) {
			setResult(12);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.module_title_query);
		
		loadUrl(AppUtil.buildPageUrl(AppConstants.PAGE_MEMBER_QUERY));
	}

}
