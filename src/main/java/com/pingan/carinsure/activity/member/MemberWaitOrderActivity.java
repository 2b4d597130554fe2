/*
 * Shows the member centre's unfinished-orders web page and passes on a close request from screens
 * it starts.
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
 * 会员中心—未完成订单
 *
 */
public class MemberWaitOrderActivity extends BaseWebViewActivity {

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When a child returns 12, this screen returns 12 too and finishes, so a close reaches
		// every screen in the chain; other codes reach only super.
		if (12 == resultCode) {
			setResult(12);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.module_title_wait_order);
		
		loadUrl(AppUtil.buildPageUrl(AppConstants.PAGE_WAIT_ORDER));
	}

}
