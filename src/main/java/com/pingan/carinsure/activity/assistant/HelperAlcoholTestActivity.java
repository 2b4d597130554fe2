/*
 * Shows the alcohol test web page and gives the title bar's left button a back action. onCreate
 * makes this activity the button's listener, and onClick first lets goBack() try to step back;
 * only when goBack() returns false is the activity closed.
 */
package com.pingan.carinsure.activity.assistant;

import android.os.Bundle;
import android.view.View;

import com.pingan.carinsure.R;
import com.pingan.carinsure.activity.BaseWebViewActivity;
import com.pingan.carinsure.config.AppConstants;
import com.pingan.carinsure.util.AppUtil;

public class HelperAlcoholTestActivity extends BaseWebViewActivity implements View.OnClickListener {

	@Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_left:
            if (goBack()) {
                return;
            } else {
                finish();
            }
            break;
        default:
            break;
        }
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The left button's clicks reach onClick.
		setLeftBtnClickListener(this);
		
		loadUrl(AppUtil.buildPageUrl(AppConstants.PAGE_ALCOHOL_TEST));
	}

}
