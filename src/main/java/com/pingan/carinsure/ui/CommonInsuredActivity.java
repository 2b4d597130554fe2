/*
 * Lists the user's common insured persons in a SlideListView and lets them be added, edited or
 * deleted. Each request builds a new ListLoader from a handler, the loading dialog and a target
 * list. loadInsureds fills insuredList through refreshHandler; loadInsuredDetail and deleteInsured
 * fill pendingInsureds through detailHandler and deleteHandler. onSlide tracks the row currently
 * slid open, and onItemClick opens the edit screen only when openedPosition is 0. A rightward
 * fling or a back press broadcasts a menu-toggle action naming this activity, and request code 100
 * in onActivityResult reloads the list.
 */
package com.pingan.carinsure.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.pingan.carinsure.BaseActivity;
import com.pingan.carinsure.InsuranceAppcation;
import com.pingan.carinsure.R;
import com.pingan.carinsure.bean.InsuredInfo;
import com.pingan.carinsure.config.ApiUrls;
import com.pingan.carinsure.util.ActivityNavigator;
import com.pingan.carinsure.util.CryptoPrefs;
import com.pingan.carinsure.util.ListLoader;
import com.pingan.carinsure.util.RequestParams;
import com.pingan.carinsure.util.UserInfoRequest;
import com.pingan.carinsure.view.OnSlideListener;
import com.pingan.carinsure.view.SlideListView;
import com.pingan.carinsure.view.SlideView;
import com.pingan.carinsure.view.TitleBar;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用被保人列表
 * 
 *
 */
public class CommonInsuredActivity extends BaseActivity implements
		OnGestureListener, OnClickListener, OnTouchListener,
		OnItemClickListener, OnSlideListener {
	private SlideListView listView;
	InsuredListAdapter insuredAdapter;
	private SlideView openedSlideView;
	private int openedPosition;
	/**
	 * Replaced by each request method, so it holds the loader of the latest request.
	 */
	ListLoader<InsuredInfo> insuredLoader;
	private GestureDetector gestureDetector;
	/**
	 * Filled by loadInsureds and cleared before each reload. onItemClick indexes it by row
	 * position.
	 */
	ArrayList<InsuredInfo> insuredList = new ArrayList<InsuredInfo>();
	/**
	 * Shared target list for the detail and delete requests.
	 */
	ArrayList<InsuredInfo> pendingInsureds = new ArrayList<InsuredInfo>();
	List<InsuredItem> itemList = new ArrayList<InsuredItem>();
	private int minFlingDistance = 200;
	private int minFlingVelocity = 100;
	/**
	 * Broadcast by broadcastMenuToggle with the extra ContextName set to "CommonInsuredActivity",
	 * which tells a receiver which screen sent it.
	 */
	private String menuToggleAction = "com.pingan.carinsure.menuToggleReceiver.action.menuToggle";

	final void broadcastMenuToggle() {
		Intent intent = new Intent(menuToggleAction);
		intent.putExtra("ContextName", "CommonInsuredActivity");
		sendBroadcast(intent);
	}

	/**
	 * 加载保险列表的请求Handler
	 */
	Handler refreshHandler = new InsuredListHandler(
			CommonInsuredActivity.this);

	/**
	 * 加载投保人信息的Handler
	 */
	Handler dataHandler = new InsuredMessageHandler(
			CommonInsuredActivity.this);

	/**
	 * 加载单个被保人详情的Handler
	 */
	Handler detailHandler = new InsuredEmptyHandler(
			CommonInsuredActivity.this);

	/**
	 * 按被保人ID加载被保人详情
	 */
	static void loadInsuredDetail(CommonInsuredActivity activity, String insuredId) {
		// Uses detailHandler with the params insuredId, the stored ticket and flag "new", and
		// writes the results into pendingInsureds.
		activity.insuredLoader = new ListLoader<InsuredInfo>(activity.detailHandler,
				activity.loadingDialog, activity);
		RequestParams params = new RequestParams();
		params.put("insuredId", insuredId);
		params.put("pa18_user_ticket", CryptoPrefs.getDecrypted(activity,
				"pa18_user_ticket", ""));
		params.put("flag", "new");
		activity.insuredLoader.requestList(ApiUrls.queryInsuredDetailUrl,
				params, activity.pendingInsureds, InsuredInfo.class);
	}

	/**
	 * 加载常用被保人数据
	 */
	final void loadInsureds() {
		// Clearing first keeps a reload from appending to the old rows, because the loader writes
		// into this same list.
		insuredList.clear();
		insuredLoader = new ListLoader<InsuredInfo>(refreshHandler,
				loadingDialog, CommonInsuredActivity.this);
		RequestParams params = new RequestParams();
		params.put("pa18_user_ticket", CryptoPrefs.getDecrypted(CommonInsuredActivity.this,
				"pa18_user_ticket", ""));
		insuredLoader.requestList(ApiUrls.queryCommonInsuredUrl,
				params, insuredList, InsuredInfo.class);
	}

	/**
	 * 删除常用被保人，结果交给 deleteHandler，成功后重新加载列表
	 */
	final void deleteInsured(String insuredId) {
		// Set on deleteHandler before the request is sent, so it is already in place when the
		// reply reaches that handler.
		deleteHandler.insuredId = insuredId;
		insuredLoader = new ListLoader<InsuredInfo>(deleteHandler,
				loadingDialog, CommonInsuredActivity.this);
		RequestParams params = new RequestParams();
		params.put("insuredId", insuredId);
		params.put("pa18_user_ticket", CryptoPrefs.getDecrypted(CommonInsuredActivity.this,
				"pa18_user_ticket", ""));
		insuredLoader.requestList(ApiUrls.deleteCommonInsuredUrl,
				params, pendingInsureds, InsuredInfo.class);
	}

	/**
	 * Typed as InsuredDeleteHandler rather than Handler because deleteInsured writes its insuredId
	 * field.
	 */
	InsuredDeleteHandler deleteHandler = new InsuredDeleteHandler(CommonInsuredActivity.this);

	static void requestInsuredInfo(CommonInsuredActivity activity) {
		new UserInfoRequest(activity, activity.dataHandler).requestUserInfo();
	}

	@Override
	 public final void onSlide(View v,int position) {
		// Shrinks the previously open row when a different one slides, so at most one row stays
		// open. Sliding the same row again leaves it as it is. The view and the position passed in
		// are then recorded.
		if (openedSlideView != null && openedSlideView != v) {
			openedSlideView.shrink();
		}
		openedSlideView = (SlideView) v;
		openedPosition = position;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch reaches the gesture detector before normal dispatch, so flings are seen even
		// over list rows.
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 100 triggers a reload; resultCode is not checked.
		if (requestCode == 100) {
			// 当用户添加或修改了用户联系人后，需要重新加载列表
			loadInsureds();
		}
	}

	@Override
	public void onBackPressed() {
		// The menu toggle is broadcast on every back press, before the normal back handling and
		// the exit animation.
		broadcastMenuToggle();
		super.onBackPressed();
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addContact:
			// Logs an event through TCAgent, then opens the contact screen in add mode with no
			// insured and the id R.id.addContact.
			TCAgent.onEvent(CommonInsuredActivity.this, getString(R.string.eventID_commonInsure), getString(R.string.td_commonInsure_add));
			ActivityNavigator.startAddUpdateContact(
					CommonInsuredActivity.this, R.id.addContact, null, true,
					"新增");
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		inflateContent(R.layout.activity_common_insured);

		titleBar.setTitle("常用被保人");
		titleBar.leftBackListener(new InsuredBackListener(CommonInsuredActivity.this));
		hideTitleDivider();
		TitleBar bar = titleBar;
		bar.visible();
		bar.setImageviewVisible();
		bar.setOrderType(getString(R.string.add_commonInsured));
		bar.orderTypeListener(new InsuredAddClickListener(
				CommonInsuredActivity.this));
		// Registered with the application instance here and removed in onDestroy, so the two calls
		// form a pair.
		InsuranceAppcation.getInstance().addActivity(this);
		gestureDetector = new GestureDetector(this);

		listView = (SlideListView) findViewById(R.id.list);
		insuredAdapter = new InsuredListAdapter(CommonInsuredActivity.this);
		listView.setAdapter(insuredAdapter);
		listView.setOnItemClickListener(this);
		loadInsureds();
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
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		float distanceX = e2.getX() - e1.getX();
		float distanceY = e2.getY() - e1.getY();
		// Uses the 200 px distance and 100 px/s speed thresholds. onFling returns true whether or
		// not the swipe qualifies.
		if (distanceX > minFlingDistance
				&& Math.abs(velocityX) > minFlingVelocity
				&& Math.abs(distanceX) > Math.abs(distanceY)) {
			broadcastMenuToggle();
		}
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		// Edits open only while no row is slid open: openedPosition holds the last SlideView status
		// (STATUS_OFF 0 once a row is shut or deleted). position indexes insuredList directly.
		if (openedPosition == 0) {
			ActivityNavigator.startAddUpdateContact(
					CommonInsuredActivity.this, R.id.list,
					insuredList.get(position), false, "修改");
		}
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The TCAgent pause and resume calls bracket the time this screen is in the foreground.
		TCAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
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
		return gestureDetector.onTouchEvent(event);
	}

	
}
