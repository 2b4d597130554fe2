/*
 * Shows the member login web page with a register button on the right and its own handlers on both
 * title-bar buttons, and records a login analytics event through TCAgent on each creation. A
 * result of 111 for request 11 tells the page that registration succeeded and closes login with
 * 101; the back key closes it with 12.
 */
package com.pingan.carinsure.activity.member;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.pingan.carinsure.R;
import com.pingan.carinsure.activity.BaseWebViewActivity;
import com.pingan.carinsure.config.AppConstants;
import com.pingan.carinsure.util.AppUtil;
import com.pingan.carinsure.util.Logger;
import com.tendcloud.tenddata.TCAgent;

/**
 * 用户登陆界面
 *
 */
public class MemberLoginActivity extends BaseWebViewActivity {

    private static final String TAG = MemberLoginActivity.class.getSimpleName();
    /**
     * Both listeners are built with this activity when the object is constructed and are attached
     * in onCreate.
     */
    private View.OnClickListener leftClickListener  = new LoginBackClickListener(this);
    private View.OnClickListener rightClickListener = new LoginRegisterClickListener(this);
	private String eventName = "会员登录";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 11:

                    // Only result 111 is acted on; any other result for request 11 leaves the
                    // login page open.
                    if (resultCode == 111) {
                        // [RegisterSuccess] 注册成功后返回
                        Logger.debug("javascript", "注册成功后返回: [RegisterSuccess]");
                        webView.loadUrl(AppUtil.buildJsCall("registerSuccess", null));
                        setResult(101);
                        finish();
                    }
                break;
        }
    }

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRightBtnText(R.string.button_register);
        setLeftBtnClickListener(leftClickListener);
        setRightBtnClickListener(rightClickListener);

        setTitle(R.string.module_title_member_login);
        
        loadUrl(AppUtil.buildPageUrl(AppConstants.PAGE_MEMBER_LOGIN));
        TCAgent.onEvent(this, eventName);
    }

    // 重写返回键
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 12 is the code that the member screens here pass on so that their own callers close
            // too.
            setResult(12);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
