/*
 * Shows policies in four tabs (all, pending effective, already effective, expired), each an
 * embedded activity run through a LocalActivityManager inside a TabHost. Four LinearLayout buttons
 * act as the tab switcher: onClick resets all four to their normal look, then switches the TabHost
 * by tag and highlights the tapped one. The manager gets this activity's create, pause, stop,
 * resume and destroy calls, so the embedded activities follow its lifecycle. A right swipe or the
 * back key broadcasts the menu toggle action and closes the screen.
 */
package com.pingan.carinsure.ui;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.pingan.carinsure.BaseActivity;
import com.pingan.carinsure.R;
import com.pingan.mobilecarinsure.view.TabChangedListener;
import com.tendcloud.tenddata.TCAgent;

public class MyPolicyActivity extends BaseActivity implements GestureDetector.OnGestureListener, View.OnClickListener, View.OnTouchListener,TabChangedListener{
	
	/**
	 * In onClick, colorSelected (#19be60) is applied to every label first, and colorUnselected
	 * (#ffffff) then to the tapped button's label.
	 */
	static final int colorSelected = Color.parseColor("#19be60");
	static final int colorUnselected = Color.parseColor("#ffffff");

	private LocalActivityManager activityManager = null;
	private TabHost tabHost;
	private Intent allIntent;
	private Intent pendingIntent;
	private Intent alreadyEffectiveIntent;
	private Intent expiredIntent;
	private LinearLayout allButton;
	private LinearLayout effectiveButton;
	private LinearLayout alreadyEffectiveButton;
	private LinearLayout expiredButton;
	private TextView allDesc;
	private TextView effectiveDesc;
	private TextView alreadyEffectiveDesc;
	private TextView expiredDesc;
	private GestureDetector gestureDetector;
	/**
	 * Id of the button last chosen; it starts at linAll, so tapping All first does nothing.
	 */
	private int checkedId = R.id.linAll;

	private int flingMinDistance = 200;
	private int flingMinVelocity = 100;
	private String menuToggleAction = "com.pingan.carinsure.menuToggleReceiver.action.menuToggle";
	/**
	 * Set true once a qualifying fling has closed the screen.
	 */
	private boolean swiped = false;
	
	/**
	 * Indicator text comes from a string resource; the tab's content is the activity started by
	 * intent.
	 */
	private TabHost.TabSpec createTabSpec(String tag, int titleResId, Intent intent) {
		return tabHost.newTabSpec(tag)
				.setIndicator(getString(titleResId))
				.setContent(intent);
	}
	
	final void sendMenuToggleBroadcast() {
		Intent i = new Intent(menuToggleAction);
		i.putExtra("ContextName", "MyPolicyActivity");
		sendBroadcast(i);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		this.gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public void onBackPressed() {
		sendMenuToggleBroadcast();
		this.finish();
		super.onBackPressed();
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}
	
	@Override
	public void onClick(View v) {
		// A repeat tap on the current button is ignored, so no event is logged and nothing is
		// reset.
		if (v.getId() != this.checkedId) {
			this.checkedId = v.getId();
			allDesc.setTextColor(colorSelected);
			effectiveDesc.setTextColor(colorSelected);
			alreadyEffectiveDesc.setTextColor(colorSelected);
			expiredDesc.setTextColor(colorSelected);
			allButton.setBackgroundResource(R.drawable.left_btn_shape_normal);
			effectiveButton.setBackgroundResource(R.drawable.middle_btn_shape_normal);
			alreadyEffectiveButton.setBackgroundResource(R.drawable.middle_btn_shape_normal);
			expiredButton.setBackgroundResource(R.drawable.right_btn_shape_normal);
			// Each case logs a TCAgent event with the policy event id and its own label, then
			// switches the tab by tag.
			switch (v.getId()) {
			case R.id.linAll:
					TCAgent.onEvent(this, getString(R.string.eventID_policy), getString(R.string.td_policy_query));
					tabHost.setCurrentTabByTag("tab_all");
					allDesc.setTextColor(colorUnselected);
					allButton.setBackgroundResource(R.drawable.left_btn_shape_selected);
					break;
			case R.id.linEffective:
					TCAgent.onEvent(this, getString(R.string.eventID_policy), getString(R.string.td_policy_pending));
					tabHost.setCurrentTabByTag("tab_pending_effective");
					effectiveDesc.setTextColor(colorUnselected);
					effectiveButton.setBackgroundResource(R.drawable.middle_btn_shape_selected);
					break;
			case R.id.linAlreadyEffective:
					TCAgent.onEvent(this, getString(R.string.eventID_policy), getString(R.string.td_policy_already));
					tabHost.setCurrentTabByTag("tab_already_effective");
					alreadyEffectiveDesc.setTextColor(colorUnselected);
					alreadyEffectiveButton.setBackgroundResource(R.drawable.middle_btn_shape_selected);
					break;
			case R.id.linAlreadyExpired:
					TCAgent.onEvent(this, getString(R.string.eventID_policy), getString(R.string.td_policy_expired));
					tabHost.setCurrentTabByTag("tab_expired");
					expiredDesc.setTextColor(colorUnselected);
					expiredButton.setBackgroundResource(R.drawable.right_btn_shape_selected);
					break;
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Content must be inflated before the TabHost and buttons are looked up.
		this.inflateContent(R.layout.activity_order);
		titleBar.leftBackListener(new MyPolicyCloseListener(this));
		gestureDetector = new GestureDetector(this);
		titleBar.Bindvisible(); //绑定的显示
		titleBar.setBindText("绑定");
		titleBar.getTitleText().setText(getResources().getString(R.string.policy));	
		titleBar.BindOnclickListener(new MyPolicyLogoutListener(this));
		// singleMode false lets the manager keep several embedded activities at once, one per tab.
		activityManager = new LocalActivityManager(this, false);
		// dispatchCreate must come before tabHost.setup and the addTab calls, which start the
		// embedded activities.
		activityManager.dispatchCreate(savedInstanceState);		
		this.tabHost = (TabHost) findViewById(R.id.tabhost);
		this.tabHost.setup(activityManager);
		this.allIntent = new Intent(this, AllPolicyActivity.class);
		this.pendingIntent = new Intent(this, PendingEffectiveActivity.class);
		this.alreadyEffectiveIntent = new Intent(this, AlreadyEffectiveActivity.class);
		this.expiredIntent = new Intent(this, ExpiredActivity.class);
		// These tags must match the strings used in onClick's setCurrentTabByTag calls.
		this.tabHost.addTab(createTabSpec("tab_all", R.string.all, allIntent));
		this.tabHost.addTab(createTabSpec("tab_pending_effective", R.string.pending_effective, pendingIntent));
		this.tabHost.addTab(createTabSpec("tab_already_effective", R.string.already_effective, alreadyEffectiveIntent));
		this.tabHost.addTab(createTabSpec("tab_expired", R.string.already_expired, expiredIntent));
		// tab_all, added first, is the current tab by default, matching checkedId.
		this.allButton = (LinearLayout) findViewById(R.id.linAll);
		this.allButton.setOnClickListener(this);
		this.allDesc = (TextView) findViewById(R.id.descAll);
		this.effectiveButton = (LinearLayout) findViewById(R.id.linEffective);
		this.effectiveButton.setOnClickListener(this);
		this.effectiveDesc = (TextView) findViewById(R.id.descEffective);
		this.alreadyEffectiveButton = (LinearLayout) findViewById(R.id.linAlreadyEffective);
		this.alreadyEffectiveButton.setOnClickListener(this);
		this.alreadyEffectiveDesc = (TextView) findViewById(R.id.descAlreadyEffective);
		this.expiredButton = (LinearLayout) findViewById(R.id.linAlreadyExpired);
		this.expiredButton.setOnClickListener(this);
		this.expiredDesc = (TextView) findViewById(R.id.descAlreadyExpired);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		boolean handled = true;
		// dx is cut to an int, so a 200.9 px swipe becomes 200 and fails the greater-than-200
		// test.
		int dx = (int) (e2.getX() - e1.getX());
		if (dx > flingMinDistance
				&& Math.abs(velocityX) > flingMinVelocity
				&& Math.abs(e2.getX() - e1.getX()) > Math.abs(e2.getY() - e1.getY())) {
			// 从左向右滑动（左—> 右）
			sendMenuToggleBroadcast();
			finish();
			this.overridePendingTransition(0, R.anim.base_slide_right_out_new);
			this.swiped = true;
		} else {
			// Unlike the order screens, a fling that does not qualify returns false.
			handled = false;
		}
		return handled;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	protected void onPause() {
		super.onPause();
		// isFinishing tells the manager whether the embedded activities are finishing too.
		activityManager.dispatchPause(isFinishing());
		TCAgent.onPause(MyPolicyActivity.this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Forwarded after super, like pause and resume.
		activityManager.dispatchStop();
	}

	@Override
	protected void onDestroy() {
		// Forwarded before super.onDestroy, while the other lifecycle forwards come after super.
		activityManager.dispatchDestroy(isFinishing());
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resumes the current embedded tab activity along with this screen.
		activityManager.dispatchResume();
		TCAgent.onResume(MyPolicyActivity.this);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public void onTabChangedListener(int position) {
		
	}
}
