/*
 * Opens the service report page in the inherited web view, at the URL AppUtil builds from the
 * SERVICE_REPORT constant.
 */
package com.pingan.carinsure.activity.service;

import android.os.Bundle;
import android.view.View;

import com.pingan.carinsure.R;
import com.pingan.carinsure.activity.BaseWebViewActivity;
import com.pingan.carinsure.config.AppConstants;
import com.pingan.carinsure.util.AppUtil;

/**
 * 服务汇报页
 */
public class ServiceReportActivity extends BaseWebViewActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLeftBtnClickListener(this);
		loadUrl(AppUtil.buildPageUrl(AppConstants.SERVICE_REPORT));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_left :
				// Back navigates within the web page history first; the activity closes only once
				// goBack returns false.
				if (!goBack()) {
					this.finish();
				}
				break;
		}
	}
}
