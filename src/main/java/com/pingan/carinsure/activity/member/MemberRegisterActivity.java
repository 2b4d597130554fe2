/*
 * Shows the member registration web page with a login button on the right, records a registration
 * analytics event through TCAgent on each creation, and closes on the back key.
 */
package com.pingan.carinsure.activity.member;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.pingan.carinsure.R;
import com.pingan.carinsure.activity.BaseWebViewActivity;
import com.pingan.carinsure.config.AppConstants;
import com.pingan.carinsure.util.AppUtil;
import com.tendcloud.tenddata.TCAgent;

/**
 * 用户注册界面
 *
 */
public class MemberRegisterActivity extends BaseWebViewActivity {
    private View.OnClickListener rightClickListener = new RegisterLoginClickListener(this);
	private String eventName = "会员注册";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRightBtnText(R.string.button_login);
        setRightBtnClickListener(rightClickListener);
        // null is passed, so this class puts no handler of its own on the left button.
        setLeftBtnClickListener(null);

        setTitle(R.string.module_title_member_register);
        
        loadUrl(AppUtil.buildPageUrl(AppConstants.PAGE_MEMBER_REGISTER));
        TCAgent.onEvent(this, eventName);
    }

    // 返回键关闭页面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // No result code is set here, unlike the 12 that the login screen returns on back.
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
