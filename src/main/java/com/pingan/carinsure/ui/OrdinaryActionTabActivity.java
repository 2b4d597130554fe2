/*
 * Hosts a login tab and a register tab, which run OrdinaryLoginActivity and
 * OrdinaryRegisterActivity as embedded activities under a LocalActivityManager. The linLogin and
 * linRegister layouts switch tabs by tag. Each lifecycle callback is forwarded to the manager so
 * the embedded activities follow this one.
 */
package com.pingan.carinsure.ui;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;

import com.pingan.carinsure.BaseActivity;
import com.pingan.carinsure.R;
import com.tendcloud.tenddata.TCAgent;

@SuppressWarnings("deprecation")
public class OrdinaryActionTabActivity extends BaseActivity implements View.OnClickListener {
	private LocalActivityManager activityManager = null;

	// tab tag
	private TabHost tabHost;
	private static final String TAB_LOGIN = "tab_login";
	private static final String TAB_REGISTER = "tab_register";

	// tabWidgets
	private LinearLayout loginTab;
	private LinearLayout registerTab;
	/**
	 * Starts as linLogin to match setCurrentTab(0), so onClick ignores a tap on the tab already
	 * shown.
	 */
	private int selectedTabId = R.id.linLogin;

	// intents
	private Intent loginIntent;
	private Intent registerIntent;

	private void initIntents() {

		loginIntent = new Intent(this, OrdinaryLoginActivity.class);
		registerIntent = new Intent(this, OrdinaryRegisterActivity.class);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.activity_otp_action_tab);
        titleBar.leftBackListener(new OrdinaryActionBackListener(this));
        titleBar.setTitle(getResources().getString(R.string.login));
		activityManager = new LocalActivityManager(this, false);
		// dispatchCreate with the saved state, then setup(activityManager), must come before
		// addTab: a tab whose content is an Intent needs the manager to launch its activity.
		activityManager.dispatchCreate(savedInstanceState);

		// Step1.找到TabHost
		tabHost = (TabHost) findViewById(R.id.otpTabhost);
		tabHost.setup(activityManager);
		// Step2.对tab di定义变量
		loginTab = (LinearLayout) this.findViewById(R.id.linLogin);
		registerTab = (LinearLayout) this.findViewById(R.id.linRegister);

		loginTab.setOnClickListener(this);
		registerTab.setOnClickListener(this);

		initIntents();

		// Step3.为tabhost开设Intent
		initIntents();

		// Step4.将Intent Map到Tag页上
		tabHost.addTab(createTabSpec(TAB_LOGIN, R.string.login, R.drawable.tab_login, loginIntent));
		tabHost.addTab(createTabSpec(TAB_REGISTER, R.string.register, R.drawable.tab_register, registerIntent));
		// Index 0 is TAB_LOGIN, the first tab added.
		tabHost.setCurrentTab(0);

	}

	private TabHost.TabSpec createTabSpec(String TabTag, int nameId, int imgId, Intent intentName) {
		return tabHost.newTabSpec(TabTag).setIndicator(getString(nameId), getResources().getDrawable(imgId))
				.setContent(intentName);
	}

	public final void showLoginTab() {
		// The literal equals TAB_LOGIN. selectedTabId is left unchanged here.
		tabHost.setCurrentTabByTag("tab_login");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() != selectedTabId) {
			switch (v.getId()) {
			case R.id.linLogin:
				tabHost.setCurrentTabByTag(TAB_LOGIN);
				break;
			case R.id.linRegister:
				tabHost.setCurrentTabByTag(TAB_REGISTER);
				break;
			}
			selectedTabId = v.getId();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		activityManager.dispatchResume();
        TCAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// isFinishing() tells the manager whether the embedded activities are finishing along with
		// this one; dispatchDestroy gets the same flag.
		activityManager.dispatchPause(isFinishing());
        TCAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		activityManager.dispatchStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		activityManager.dispatchDestroy(isFinishing());
	}

}
