/*
 * Shows the about screen: it joins the application's activity list on create and leaves it on
 * destroy, sizes the logo from the screen width, shows the app version prefixed with "V", wires a
 * back listener and two call buttons, and lets a sideways slide close the screen. Pause and resume
 * are reported to TCAgent.
 */
package com.pingan.carinsure.ui;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pingan.carinsure.BaseActivity;
import com.pingan.carinsure.InsuranceAppcation;
import com.pingan.carinsure.R;
import com.pingan.carinsure.util.AppHelper;
import com.pingan.carinsure.view.SildingFinishLayout;
import com.tendcloud.tenddata.TCAgent;

/**
 * 关于我们
 */
public class AboutInsureShopActivity extends BaseActivity {
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
		// Passing 0 keeps the incoming screen still while this one plays the slide-right exit
		// animation.
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		InsuranceAppcation.getInstance().addActivity(this);
		
		inflateContent(R.layout.activity_about);
		hideTitleDivider();
		
		//返回按钮  
		titleBar.leftBackListener(new AboutInsureShopBackListener(this));
		//设置标题
		titleBar.setTitle(getString(R.string.about_app));
		
		//LOGO
		final ImageView iamgView=(ImageView)findViewById(R.id.imgAbout);
		LinearLayout.LayoutParams parm=(LinearLayout.LayoutParams)iamgView.getLayoutParams();
		// Top and bottom margins are each a tenth of the screen width, e.g. 108 px on a 1080 px
		// screen.
		parm.topMargin=(int)(screenWidth*0.1F);
		parm.bottomMargin=(int)(screenWidth*0.1F);
		// Width and height scale with screenWidth. For example, a 1080 px screen width gives a
		// 496 x 247 px logo.
		parm.width=(int) (screenWidth*0.45972222F);
		parm.height=(int) (screenWidth*0.22901961F);
		
		//显示版本号
		TextView appVersionName=(TextView) findViewById(R.id.currentVersion);
		appVersionName.setText("V"+new StringBuffer().append(AppHelper.getAppVersionName(this)));
		
		//拨打电话
		findViewById(R.id.callPhone).setOnClickListener(new CallPhoneListener(this));
		findViewById(R.id.callPhone2).setOnClickListener(new CallPhone2Listener(this));
		
		//滑动返回
		SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.slide_parent_layout);
		// The slide layout watches touches on the base group view, and its listener closes this
		// activity once a slide finishes.
		mSildingFinishLayout.setTouchView((RelativeLayout) findViewById(R.id.group_base));

		mSildingFinishLayout.setOnSildingFinishListener(new CloseActivityListener(this));
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		InsuranceAppcation.getInstance().removeActivity(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}
 
	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}
}
