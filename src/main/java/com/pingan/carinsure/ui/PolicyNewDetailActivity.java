/*
 * Detail screen that onCreate sets up with a back listener, the item_carpolicy_detail layout, a
 * gesture detector and a loading dialog. Each gesture, click and touch method does nothing, and
 * those that return a boolean return false.
 */
package com.pingan.carinsure.ui;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.pingan.carinsure.BaseActivity;
import com.pingan.carinsure.R;
import com.pingan.carinsure.view.LoadingDialog;

/**
 * 车险保单详情查看
 */
@SuppressWarnings("all")
public class PolicyNewDetailActivity extends BaseActivity implements GestureDetector.OnGestureListener,
		View.OnClickListener, View.OnTouchListener {
	/**
	 * 手势识别定义
	 */
	private GestureDetector gestureDetector;
	private int flingMinDistance = 150;
	private int flingMinVelocity = 100;
	private long lastClickTime = 0;

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleBar.leftBackListener(new PolicyNewDetailCloseListener(this));
		inflateContent(R.layout.item_carpolicy_detail);
		gestureDetector = new GestureDetector(this);
		loadingDialog = new LoadingDialog(this);
		getIntent().getExtras();
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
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
		// Returning false lets the touched view handle the event itself.
		return false;
	}
}
