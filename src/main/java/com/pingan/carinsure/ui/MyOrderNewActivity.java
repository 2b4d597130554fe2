/*
 * Hosts two OrderListFragment pages in a ViewPager, built with insureType 0 and 1, with two
 * radio-button tabs that get click listeners holding both buttons. onCreate builds the title bar,
 * the fragments, the pager and the tabs, in that order. A right swipe caught by the gesture
 * detector, or the back key, broadcasts the menu toggle action and slides the screen out. The
 * item-click, checked-change and most gesture callbacks do nothing.
 */
package com.pingan.carinsure.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.pingan.carinsure.BaseActivity;
import com.pingan.carinsure.InsuranceAppcation;
import com.pingan.carinsure.R;
import com.pingan.carinsure.bean.OrderBean;
import com.pingan.carinsure.mine.OrderListFragment;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单
 */
public class MyOrderNewActivity extends BaseActivity  implements
AdapterView.OnItemClickListener, GestureDetector.OnGestureListener,
RadioGroup.OnCheckedChangeListener, View.OnTouchListener{


	private List<Fragment> fragments;
	private GestureDetector gestureDetector;
	ViewPager viewPager;
	private ArrayList<OrderBean> orders = null;
	

	private int flingMinDistance = 200;
	private int flingMinVelocity = 100;
	
	private String menuToggleAction = "com.pingan.carinsure.menuToggleReceiver.action.menuToggle";
	
	final void sendMenuToggleBroadcast() {
		Intent i = new Intent(menuToggleAction);
		// ContextName is MyOrderActivity here too, so both order screens send the same tag.
		i.putExtra("ContextName", "MyOrderActivity");
		sendBroadcast(i);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// dispatchTouchEvent uses the detector on every event, so it must exist before the window
		// gets touches.
		gestureDetector = new GestureDetector(this);
		InsuranceAppcation.getInstance().addActivity(this);

		// 初始化页面控件
		titleBar.Bindvisible(); //绑定的显示
		titleBar.setBindText("绑定");
		titleBar.leftBackListener(new MyOrderNewCloseListener(this));
		titleBar.getTitleText().setText(getResources().getString(R.string.order));
		titleBar.BindOnclickListener(new MyOrderNewLogoutListener(this));
		// Content must be inflated before the pager and tabs are looked up.
		inflateContent(R.layout.act_order_new);
		fragments = new ArrayList<Fragment>();

	    // Each fragment gets its own Bundle; list order sets page order, so insureType 0 is page
	    // 0, shown first.
	    Bundle bundle = new Bundle();
        bundle.putInt("insureType", 0);
        OrderListFragment mine = new OrderListFragment();
        mine.setArguments(bundle);
        fragments.add(mine);
		
		   Bundle bundle1 = new Bundle();
	        bundle1.putInt("insureType", 1);
	       OrderListFragment insurance = new OrderListFragment();
	       insurance.setArguments(bundle1);
		fragments.add(insurance);
		
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(new MyOrderPagerAdapter(this,getSupportFragmentManager(), fragments));
		// With only two pages, a limit of one keeps both fragments alive.
		viewPager.setOffscreenPageLimit(1);
		final RadioButton mine_tab = (RadioButton) findViewById(R.id.left);
		final RadioButton insurance_tab = (RadioButton) findViewById(R.id.right);
	
		//tab选中效果	
		mine_tab.setChecked(true);
		mine_tab.setTextColor(getResources().getColor(R.color.white));
		// Each listener gets its own tab first and the other tab second.
		mine_tab.setOnClickListener(new MyOrderNewPolicyTabListener(this, mine_tab, insurance_tab));
		insurance_tab.setOnClickListener(new MyOrderNewInsuranceTabListener(this, insurance_tab, mine_tab));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		InsuranceAppcation.getInstance().removeActivity(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}


	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Same right-swipe test as the order list: over 200 px right, over 100 px/s, more
		// horizontal than vertical.
		if (e2.getX() - e1.getX() > flingMinDistance
				&& Math.abs(velocityX) > flingMinVelocity
				&& Math.abs(e2.getX() - e1.getX()) > Math.abs(e2.getY() - e1.getY())) {
			sendMenuToggleBroadcast();
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out_new);
		}
		// Returns true even when no close happened.
		return true;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Touches feed the detector first, then go through normal dispatch, so child views still
		// receive them.
		this.gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
	@Override
	public void onBackPressed() {
		sendMenuToggleBroadcast();
		this.finish();
		// finish comes before super.onBackPressed, and the slide-right animation is set last so it
		// replaces the default one.
		super.onBackPressed();
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	
	@Override
	protected void onPause() {
		super.onPause();
		// Paired with TCAgent.onResume in onResume.
		TCAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}
}
