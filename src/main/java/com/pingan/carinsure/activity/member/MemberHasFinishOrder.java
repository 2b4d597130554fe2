/*
 * Shows the member centre's past-orders web page and passes on a close request from screens it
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
 * 会员中心—往期历史订单
 *
 */
public class MemberHasFinishOrder extends BaseWebViewActivity {

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result of 12 from any child is returned as 12 and this screen finishes, so a chain of
		// such screens closes together; other codes get only the base handling.
		if (12 == resultCode) {
			setResult(12);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.module_title_hasfinish_order);
		
		loadUrl(AppUtil.buildPageUrl(AppConstants.PAGE_HAS_FINISH_ORDER));
	}

}
