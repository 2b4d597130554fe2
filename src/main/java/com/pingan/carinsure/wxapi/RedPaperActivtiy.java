/*
 * Shows a red-paper result page whose title and description come from the "showTitle" and
 * "showDesp" intent extras. The title is set in a font loaded from the app's assets. The
 * "msgmarket" extra is kept in msgMarket, which openInsurancePage checks. That static helper opens
 * InsuranceActivity with a marketing URL when msgMarket is non-empty, and closes this page in
 * every case. As in GiftListActivity, a fast rightward swipe caught by the GestureDetector sends
 * the menu-toggle broadcast and finishes the page. TCAgent is told of each pause and resume.
 */
package com.pingan.carinsure.wxapi;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pingan.carinsure.BaseActivity;
import com.pingan.carinsure.InsuranceAppcation;
import com.pingan.carinsure.R;
import com.pingan.carinsure.config.ApiUrls;
import com.pingan.carinsure.ui.InsuranceActivity;
import com.pingan.carinsure.util.AppHelper;
import com.tendcloud.tenddata.TCAgent;

public class RedPaperActivtiy extends BaseActivity implements GestureDetector.OnGestureListener, View.OnTouchListener {

	private String showTitle = "";
	private String showDesp = "";
	private TextView titleView;
	private TextView descView;

	/**
	 * Set from the "msgmarket" extra in onCreate, so it may be null when the extra is absent.
	 */
	String msgMarket = "";

	// 手势检测的最小距离
	private int minFlingDistance = 200;
	// 手势检测的速度
	private int minFlingVelocity = 100;
	// 手势检测的探测器
	private GestureDetector gestureDetector;

	private String menuToggleAction = "com.pingan.carinsure.menuToggleReceiver.action.menuToggle";

	// 有营销信息时打开保险页面，然后关闭当前页面
	static void openInsurancePage(RedPaperActivtiy activtiy) {
		// Both null and "" skip the marketing page, and the activity still finishes below.
		if (activtiy.msgMarket != null && !activtiy.msgMarket.equals("")) {
			// Joins with "&" rather than "?", so the result is well formed only if
			// marketingMessageUrl already carries a query string. The "#page1" fragment is added
			// last.
			StringBuilder urlBuilder = new StringBuilder(ApiUrls.marketingMessageUrl).append("&").append("mediasource")
					.append("=").append(AppHelper.getChannelId(activtiy)).append("#page1");
			Intent intent = new Intent();
			intent.setClass(activtiy, InsuranceActivity.class);
			intent.putExtra("url", urlBuilder.toString());
			activtiy.startActivity(intent);
		}
		// Runs after startActivity, so the new page slides in while this one stays in place as it
		// finishes.
		activtiy.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
		activtiy.finish();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent e) {
		// The detector sees every touch before the views do, and the event is still passed on.
		gestureDetector.onTouchEvent(e);
		return super.dispatchTouchEvent(e);
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes the activity, and the call after it then sets the exit
		// slide.
		super.onBackPressed();
		this.overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.activity_red_paper);
		InsuranceAppcation.getInstance().addActivity(this);
		// 手势检测使用
		gestureDetector = new GestureDetector(this);
		titleBar.leftBackListener(new RedPaperButtonListener(RedPaperActivtiy.this));
		titleBar.setTitle(getString(R.string.red_paper));
		showTitle = getIntent().getStringExtra("showTitle");
		showDesp = getIntent().getStringExtra("showDesp");
		msgMarket = getIntent().getStringExtra("msgmarket");
		titleView = (TextView) findViewById(R.id.txt_show_title);
		descView = (TextView) findViewById(R.id.txt_show_desp);

		// If the font asset is missing, createFromAsset throws before the bold flag is set. The
		// title then keeps its layout styling and the error is only logged.
		try {
			// 设置字体
			Typeface typeHelloKitty = Typeface.createFromAsset(getAssets(), "fonts/ARLRDBD.TTF");
			titleView.getPaint().setFakeBoldText(true); // 可以让字体加粗显示
			titleView.setTypeface(typeHelloKitty);
		} catch (Exception e) {
			Log.e("RedPaperActivtiy", "couldn't found fonts ARLRDBD.TTF");
		}

		if (showTitle != null) {
			// A null extra leaves the text from the layout. Otherwise the title is formatted into
			// the red_paper_show_title string resource.
			titleView.setText(getString(R.string.red_paper_show_title, showTitle));
		}
		if (showDesp != null) {
			descView.setText(showDesp);
		}

		findViewById(R.id.btn_ok).setOnClickListener(new RedPaperImageListener(this));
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
		boolean result = false;
		float x = e2.getX() - e1.getX();
		float y = e2.getY() - e1.getY();
		/*
		 * x轴的位移大于最小距离，并且x轴的速度大于最小速度 表面手势是自左向右滑动的
		 */
		if (((int) x > minFlingDistance) && ((Math.abs(velocityX) > minFlingVelocity))) {
			if (Math.abs(x) > Math.abs(y)) {// 横向的距离变化大则判定为顺畅的左右滑动
				Intent menuToggleIntent = new Intent(menuToggleAction);
				// Receivers of the broadcast can tell this sender apart by the ContextName value.
				menuToggleIntent.putExtra("ContextName", "RedPaperActivtiy");
				sendBroadcast(menuToggleIntent);
				finish();
				overridePendingTransition(0, R.anim.base_slide_right_out_new); // 结束动画效果
				result = true;
			}
		}
		return result;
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

	@Override
	protected void onPause() {
		super.onPause();
		// TCAgent.onPause and onResume are called in pairs around each time the page is in the
		// foreground.
		TCAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}

}
