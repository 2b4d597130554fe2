/*
 * Shows the user's full policy list in a pull-to-refresh list and opens a detail screen for a
 * tapped row. onCreate builds the list, its adapter and the handlers, then posts the first page
 * query. loadPolicies and loadMorePolicies send the same form fields and differ only in their
 * callback object. parsePolicyResult turns a response string into rows in the shared policies list
 * and sends an outcome code to resultHandler. Every touch also passes through a gesture detector,
 * so a rightward fling closes the screen; both the fling and Back broadcast a menu-toggle intent
 * before leaving.
 */
package com.pingan.carinsure.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.pingan.carinsure.BaseActivity;
import com.pingan.carinsure.R;
import com.pingan.carinsure.adapter.TabbedPolicyAdapter;
import com.pingan.carinsure.bean.PolicyBean;
import com.pingan.carinsure.config.ApiUrls;
import com.pingan.carinsure.util.CryptoPrefs;
import com.pingan.carinsure.util.RequestParams;
import com.pingan.carinsure.util.UserInfoRequest;
import com.pingan.carinsure.view.LoadingDialog;
import com.pingan.carinsure.view.MessagePullToListview;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalHttp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllPolicyNewActivity extends BaseActivity implements
		GestureDetector.OnGestureListener, android.view.View.OnTouchListener, AdapterView.OnItemClickListener {
	
	/**
	 * Fed from dispatchTouchEvent; onFling is the only callback that acts.
	 */
	private GestureDetector gestureDetector;
	/**
	 * Created once in onCreate and passed to the adapter; parsePolicyResult clears and appends to
	 * this same instance in place.
	 */
	List<PolicyBean> policies = null;
	List<String> policyIds = null;
	private LoadingDialog loadingDialog2 = null;
	MessagePullToListview policyListView;
	/**
	 * Sent as pageNo; starts at 1 and is overwritten by the pageIndex a successful response
	 * carries.
	 */
	int pageIndex = 1;
	/**
	 * 0 means unknown; parsePolicyResult sets it from the response or from the size of a
	 * multi-page batch.
	 */
	int pageSize = 0;
	int totalPages;
	int totalResults;
	/**
	 * When true, the next successful non-empty response replaces the rows instead of appending to
	 * them.
	 */
	protected boolean refreshing = false;
	TabbedPolicyAdapter policyAdapter;
	
	/**
	 * Fling thresholds in pixels and pixels per second, both checked in onFling.
	 */
	private int minFlingDistance = 200;
	private int minFlingVelocity = 100;
	
	private boolean finishedByFling = false;
	
	/**
	 * Receives the outcome codes 1, 256, 257, 258 and 261 sent by parsePolicyResult.
	 */
	Handler resultHandler = new AllPolicyNewHandler(
			this);

	/**
	 * Handed to the adapter in onCreate for the adapter's own messages.
	 */
	private Handler adapterHandler = new AllPolicyNewDataHandler(
			this);

	/**
	 * Passed to UserInfoRequest in requestUserInfo as the target for its results.
	 */
	Handler dataHandler = new AllPolicyNewErrorHandler(
			this);
	/**
	 * Broadcast action sent on Back and on a closing fling.
	 */
	private String menuToggleAction = "com.pingan.carinsure.menuToggleReceiver.action.menuToggle";

	// Parses a policy list response and reports the outcome to resultHandler.
	static void parsePolicyResult(AllPolicyNewActivity activity, String result) {
		// A missing resultCode reads as an empty string, so no branch runs and no outcome is sent,
		// though the refresh header is still stopped.
		try {
			JSONObject object = new JSONObject(result);
			String resultCode = object.optString("resultCode");
			if (resultCode.equals("Y")) {
				// Each of these four fields should hold a number. An absent, empty or non-numeric
				// field keeps the value the activity already holds.
				activity.pageIndex = object.optInt("pageIndex", activity.pageIndex);
				activity.totalPages = object.optInt("totalPages", activity.totalPages);
				activity.pageSize = object.optInt("pageSize", activity.pageSize);
				activity.totalResults = object.optInt("totalResults", activity.totalResults);
				JSONArray array = object.optJSONArray("policysList");
				if (array != null && array.length() > 0) {
					int length = array.length();
					// Rows are cleared only once new rows have arrived, so an empty or failed
					// refresh leaves the old rows in place.
					if (length > 0 && activity.refreshing) {
						if (activity.policies != null) {
							activity.policies.clear();
						}
						if (activity.policyIds != null) {
							activity.policyIds.clear();
						}
					}
					// Example: totalPages 3, no pageSize field and 10 items in this batch give
					// pageSize 10; a single-page result leaves it at 0.
					if (length > 0 && activity.totalPages > 1 && activity.pageSize == 0) {
						activity.pageSize = length;
					}
					// optString returns an empty string for missing keys, so none of the string
					// fields ends up null; evaluateStatus defaults to false.
					for (int i = 0; i < length; i++) {
						JSONObject item = array.optJSONObject(i);
						PolicyBean bean = new PolicyBean();
						bean.applyPolicyNo = item.optString("applyPolicyNo");
						bean.beforeThreeMonths = item.optString("beforeThreeMonths");
						bean.comFromText = item.optString("comeFromText");
						bean.commodityType = item.optString("commodityType");
						bean.detailURL = item.optString("detailURL");
						bean.downloadURL = item.optString("downloadURL");
						bean.evaluateStatus = item.optBoolean("evaluateStatus");
						bean.extend1 = item.optString("extend1");
						bean.id = item.optString("id");
						bean.insuranceBeginTime = item.optString("insuranceBeginTime");
						bean.insuranceEndTime = item.optString("insuranceEndTime");
						bean.insurant = item.optString("insurant");
						bean.integral = item.optString("integral");
						bean.modifyPolicy = item.optString("modifyPolicy");
						bean.modifyURL = item.optString("modifyURL");
						bean.nonCar = item.optString("nonCar");
						bean.orderPayTypeText = item.optString("orderPayTypeText");
						bean.orderStatus = item.optString("orderStatus");
						bean.orderStatusText = item.optString("orderStatusText");
						bean.policyDate = item.optString("policyDate");
						bean.policyNo = item.optString("policyNo");
						bean.policyTotal = item.optString("policyTotal");
						bean.productCode = item.optString("productCode");
						bean.productName = item.optString("productName");
						Log.d("PolicyNewAdpater", "" + bean.productName.toString());
						bean.productType = item.optString("productType");
						bean.reviewID = item.optString("reviewID");
						bean.rewnalURL = item.optString("rewnalURL");
						bean.status = item.optString("status");
						bean.store = item.optString("store");
						bean.updatedDate = item.optString("updatedDate");
						activity.policies.add(bean);
					}
					// 258 reports rows added, 257 a success with no rows, 256 a resultCode of N
					// and 261 a resultCode of S0002.
					activity.resultHandler.sendEmptyMessage(258);
				} else {
					activity.resultHandler.sendEmptyMessage(257);
				}
			} else if (resultCode.equals("N")) {
				activity.resultHandler.sendEmptyMessage(256);
			} else if (resultCode.equals("S0002")) {
				activity.resultHandler.sendEmptyMessage(261);
			}
			// This runs for every response that parses, so the pull header always stops. A
			// JSONException sends 1, which stops it and shows the network error.
			activity.policyListView.onRefreshComplete(new Date().toLocaleString());
		} catch (JSONException e) {
			e.printStackTrace();
			activity.resultHandler.sendEmptyMessage(1);
		}
	}

	static void requestUserInfo(AllPolicyNewActivity activity) {
		// Starts a user info request whose results go to dataHandler.
		new UserInfoRequest(activity, activity.dataHandler).requestUserInfo();
	}

	static void loadMorePolicies(AllPolicyNewActivity activity) {
		// Sends the same query as loadPolicies from the current pageIndex, but the reply goes to
		// AllPolicyPageCallBack.
		RequestParams params = new RequestParams();
		params.put("pageNo", String.valueOf(activity.pageIndex));
		params.put("status", "all");
		params.put("mediaSource", "sc03-app-pabxsc");
		params.put("sourceType", "ANDROID");
		params.put("pa18_user_ticket", CryptoPrefs.getDecrypted(activity,
				"pa18_user_ticket", ""));
		params.put("Classify", "ahhs");

		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post(ApiUrls.policyQueryUrl, params,
				new AllPolicyPageCallBack(activity));
	}

	/**
	 * Returning false lets touches carry on to their normal handling.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every event reaches the detector first, so a fling over the list is still seen; the
		// detector's result is ignored and normal dispatch always follows.
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean result = false;
	    float deltaX = e2.getX() - e1.getX();
	    float deltaY = e2.getY() - e1.getY();
	 
	    // Only a rightward swipe counts, because the signed deltaX is compared. Example: deltaX
	    // 250, deltaY 40 and velocityX 300 close the screen; deltaX -250, or deltaY 300 with
	    // deltaX 250, do not.
	    if ((int) deltaX > minFlingDistance) {
	 
	      if (Math.abs(velocityX) > minFlingVelocity) {
	        if (Math.abs(deltaX) > Math.abs(deltaY)) {
	          sendMenuToggleBroadcast();
	          // overridePendingTransition follows finish so the slide-out animation applies to
	          // this exit.
	          this.finish();
	          overridePendingTransition(0, R.anim.base_slide_right_out_new);
	          finishedByFling = true;
	          result = true;
	        }
	      }
	    }
		return result;
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	public void onShowPress(MotionEvent e) {
	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	public void onBackPressed() {
		// Sends the same menu-toggle broadcast as sendMenuToggleBroadcast, then finishes with a
		// different slide-out animation than the fling uses.
		Intent intent = new Intent(menuToggleAction);
		intent.putExtra("ContextName", "AllPolicyActivity");
		sendBroadcast(intent);
		super.onBackPressed();
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	public void onLongPress(MotionEvent e) {
	}

	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// inflateContent must come before findViewById so that the list view exists.
		inflateContent(R.layout.activity_all_order_new);
		gestureDetector = new GestureDetector(this);
		
		titleBar.leftBackListener(new AllPolicyNewCloseListener(this));
		titleBar.Bindvisible();
		titleBar.setBindText("绑定");
		titleBar.setBackgroundColor(getResources().getColor(R.color.white));
		titleBar.getTitleText().setText(getResources().getString(R.string.policy));
		titleBar.BindOnclickListener(new BandSaveListener(
				AllPolicyNewActivity.this));
		policies = new ArrayList<PolicyBean>();
		loadingDialog2 = new LoadingDialog(AllPolicyNewActivity.this);
		policyListView = (MessagePullToListview) findViewById(R.id.all_orders);
		policyIds = new ArrayList<String>();

		// The adapter gets its own LoadingDialog, separate from loadingDialog2.
		policyAdapter = new TabbedPolicyAdapter(new LoadingDialog(
				AllPolicyNewActivity.this), AllPolicyNewActivity.this, policies,
				adapterHandler);
		policyListView.setAdapter(policyAdapter);
		policyListView.setOnItemClickListener(this);
		policyListView.setOnRefreshListener(new AllPolicyNewRefreshListener(
				this));

		// The list is still empty here; loadPolicies fetches page pageIndex, which is initially 1.
		policies.clear();
		loadPolicies();
	}

	final void loadPolicies() {

		RequestParams params = new RequestParams();
		params.put("pageNo", String.valueOf(pageIndex));
		params.put("status", "all");
		params.put("mediaSource", "sc03-app-pabxsc");
		params.put("sourceType", "ANDROID");
		params.put("pa18_user_ticket", CryptoPrefs.getDecrypted(this,
				"pa18_user_ticket", ""));
		params.put("Classify", "ahhs");

		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post(ApiUrls.policyQueryUrl, params,
				new AllPolicyListCallBack(this));
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		TCAgent.onEvent(AllPolicyNewActivity.this,
				getString(R.string.eventID_policy),
				getString(R.string.td_policy_details));
		// Header rows shift the positions. Example: with one pull header, tapping position 1 opens
		// policies index 0.
		if (parent.getId() == policyListView.getId()) {
			position -= policyListView.getHeaderViewsCount();
			Bundle bun = new Bundle();
			bun.putString("order_intent_flag", "already_order_status");
			// The policy id goes out as orderNo and orderStatus as status.
			bun.putString("orderNo", policies.get(position).id);
			bun.putString("productCode", policies.get(position).productCode);
			bun.putString("status", policies.get(position).orderStatus);

			bun.putString("statusText", policies.get(position).orderStatusText);
			bun.putString("pdfPath", "");
			Log.d("AllPolicyNew",
					"id= "
							+ policies.get(position).id
							+ "pos="
							+ (position - policyListView.getFirstVisiblePosition()));

			Intent intent = new Intent();
			intent.putExtras(bun);
			intent.setClass(AllPolicyNewActivity.this,
					PolicyDetailActivity.class);
			// SINGLE_TOP reuses a detail screen already at the top of the stack instead of
			// stacking a second one.
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_out_right);
		}
	}

	final void sendMenuToggleBroadcast() {
		Intent intent = new Intent(menuToggleAction);
		intent.putExtra("ContextName", "AllPolicyActivity");
		sendBroadcast(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with TCAgent.onPause in onPause.
		TCAgent.onResume(AllPolicyNewActivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(AllPolicyNewActivity.this);
	}

}
