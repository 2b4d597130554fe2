/*
 * Feedback screen with a text box, a rating bar and a submit button. onCreate sizes the text box
 * from screenWidth and the rating row from the rating_n image, registers with InsuranceAppcation's
 * activity list (undone in onDestroy), and wires rating, submit and back listeners. onFling
 * finishes the screen on a fast, mostly horizontal rightward swipe; the other gesture callbacks do
 * nothing and return false.
 */
package com.pingan.carinsure.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pingan.carinsure.BaseActivity;
import com.pingan.carinsure.InsuranceAppcation;
import com.pingan.carinsure.R;
import com.pingan.carinsure.bean.PolicyBean;

import java.util.ArrayList;
import java.util.List;

public class FeedbackActivity extends BaseActivity implements GestureDetector.OnGestureListener, View.OnTouchListener {

	EditText contentEdit;
	TextView ratingText;
	RatingBar ratingBar;
	private Button submitButton;
	
	/**
	 * 滑动返回的手势阈值
	 */
	private int					swipeMinDistance	= 200;
	private int					touchSlop			= 20;
	private int					swipeMinVelocity	= 100;
	/**
	 * Set once a fling has closed the screen.
	 */
	private boolean swipeClosed = false;
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.activity_feedback);
		InsuranceAppcation.getInstance().addActivity(this);
		hideTitleDivider();
		titleBar.leftBackListener(new FeedbackBackListener(this));
		titleBar.setTitle(getString(R.string.feed_back));
		contentEdit = (EditText) this.findViewById(R.id.et_conent);
		LinearLayout.LayoutParams contentEditParam = (LinearLayout.LayoutParams) contentEdit.getLayoutParams();
		// The text box height tracks the screen width, e.g. a width of 1080 gives (int)(1080 ×
		// 0.3529412) = 381 px.
		float percent = 0.3529412F;
		contentEditParam.height = (int) (screenWidth * percent);
		ratingText = (TextView) this.findViewById(R.id.rating_text);
		ratingBar = (RatingBar) this.findViewById(R.id.app_ratingbar);
		contentEdit = (EditText) this.findViewById(R.id.et_conent);
		ratingBar.setOnRatingBarChangeListener(new FeedbackRatingListener(this));
		Bitmap rating_n = BitmapFactory.decodeResource(getResources(),
				R.drawable.rating_n);
		RelativeLayout ratingLayout = (RelativeLayout) findViewById(R.id.layout_ratingbar);
		RelativeLayout.LayoutParams rBarlayoutParams = (RelativeLayout.LayoutParams) ratingLayout
				.getLayoutParams();
		// The rating row is as tall as the unselected rating image as decoded for this density, so
		// the bar's stars fit the row.
		rBarlayoutParams.height = rating_n.getHeight();

		final List<PolicyBean> policies = new ArrayList<PolicyBean>();
		submitButton = (Button) this.findViewById(R.id.btn_feedback);
		// The submit listener receives an empty list created here.
		submitButton.setOnClickListener(new FeedbackSubmitListener(this,policies));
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
		// A positive xDistance means the finger moved right, e.g. from x 100 to x 350 gives 250,
		// which passes the 200 px test if velocity and the vertical movement also pass.
		final float xDistance = e2.getX() - e1.getX();
		final float yDistance = e2.getY() - e1.getY();

		if (xDistance > swipeMinDistance && Math.abs(velocityX) > swipeMinVelocity && Math.abs(xDistance) > Math.abs(yDistance)) {
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out_new);
			swipeClosed = true;
		}
		// true is returned whether or not the swipe closed the screen, so every fling counts as
		// consumed.
		return true;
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
	public boolean onTouch(View arg0, MotionEvent arg1) {
		return false;
	}
	
}
