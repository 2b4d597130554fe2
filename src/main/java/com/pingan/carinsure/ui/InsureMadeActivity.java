/*
 * Shows three insurance-option icons. A tap passes the tapped view's id, as a string under the
 * "made" key, to IntentUtil.startWithExtra. A rightward fling finishes the screen with a slide-out
 * animation. Every touch reaches the GestureDetector through dispatchTouchEvent, and the activity
 * adds itself to InsuranceAppcation in onCreate and removes itself in onDestroy.
 */
package com.pingan.carinsure.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.pingan.carinsure.BaseActivity;
import com.pingan.carinsure.InsuranceAppcation;
import com.pingan.carinsure.R;
import com.pingan.carinsure.util.IntentUtil;

public class InsureMadeActivity extends BaseActivity implements GestureDetector.OnGestureListener, View.OnClickListener, View.OnTouchListener{

	private GestureDetector gestureDetector;
	/**
	 * Fling thresholds in pixels and pixels per second; onFling needs both to be exceeded.
	 */
	private int flingMinDistance = 150;
	private int flingMinVelocity = 100;
	ImageView made1Icon, made3Icon, made4Icon;
	Animation listAnim1, listAnim2, listAnim3;

	Handler handler = new InsureMadeHandler(this);

    private String eventKey = "made";

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees the event before normal dispatch, so a swipe is caught even when it
		// starts on a clickable icon that consumes the touch.
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.insure_made_1:
            // The payload is the view id itself, as a decimal string, so the receiver must parse
            // it back to an int.
            IntentUtil.startWithExtra(this,eventKey,String.valueOf(R.id.insure_made_1));
			break;
		case R.id.insure_made_3:
            IntentUtil.startWithExtra(this,eventKey,String.valueOf(R.id.insure_made_3));
			break;
		case R.id.insure_made_4:
            IntentUtil.startWithExtra(this,eventKey,String.valueOf(R.id.insure_made_4));
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        InsuranceAppcation.getInstance().addActivity(this);
		inflateContent(R.layout.activity_insure_made);
		titleBar.leftBackListener(new InsureMadeBackListener(this));
		titleBar.setTitle(getString(R.string.insure_made));

		gestureDetector = new GestureDetector(this);

		made1Icon = (ImageView) findViewById(R.id.insure_made_1);
		made3Icon = (ImageView) findViewById(R.id.insure_made_3);
		made4Icon = (ImageView) findViewById(R.id.insure_made_4);
		made1Icon.setOnClickListener(this);
		made3Icon.setOnClickListener(this);
		made4Icon.setOnClickListener(this);

		listAnim1 = AnimationUtils.loadAnimation(this, R.anim.insure_made_list_anim_2);
		listAnim2 = AnimationUtils.loadAnimation(this, R.anim.insure_made_list_anim_2);
		listAnim3 = AnimationUtils.loadAnimation(this, R.anim.insure_made_list_anim_2);

		// Queues message 0x100 on handler. It is handled after onCreate returns, once the main
		// thread's queue reaches it.
		handler.sendEmptyMessage(0x100);
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        InsuranceAppcation.getInstance().removeActivity(this);
    }

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Only a left-to-right drag counts. From x=100 to x=300 at 500 px/s passes (200 > 150, 500
		// > 100); the same drag leftward gives -200 and is ignored.
		if ((e2.getX() - e1.getX()) > flingMinDistance && Math.abs(velocityX) > flingMinVelocity) {
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
		}
		// dispatchTouchEvent ignores this result and always continues with normal dispatch.
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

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
}
