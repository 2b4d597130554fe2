/*
 * Lists the user's policies queried with status 01 in a list that fires its refresh listener when
 * pulled from the bottom, and opens an order detail screen for a tapped row. onCreate wires the
 * list to an adapter over the policies list and posts the first query. loadPolicies and
 * loadMorePolicies send identical fields built from pageIndex and differ only in their callback
 * class. parsePolicyResult turns a response string into rows in the shared policies list and sends
 * an outcome code to resultHandler. Back broadcasts a menu-toggle intent before closing.
 */
package com.pingan.carinsure.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pingan.carinsure.R;
import com.pingan.carinsure.adapter.PolicyListAdapter;
import com.pingan.carinsure.bean.PolicyBean;
import com.pingan.carinsure.config.ApiUrls;
import com.pingan.carinsure.util.ActivityNavigator;
import com.pingan.carinsure.util.CryptoPrefs;
import com.pingan.carinsure.util.RequestParams;
import com.pingan.carinsure.util.UserInfoRequest;
import com.pingan.carinsure.view.LoadingDialog;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlreadyEffectiveActivity extends Activity implements
		AdapterView.OnItemClickListener {
	private String menuToggleAction = "com.pingan.carinsure.menuToggleReceiver.action.menuToggle";
	PullToRefreshListView policyListView;
	PolicyListAdapter adapter;
	/**
	 * Created in onCreate and shared with the adapter; parsePolicyResult clears and appends to
	 * this instance.
	 */
	ArrayList<PolicyBean> policies = null;
	LoadingDialog loadingDialog = null;
	/**
	 * Sent as pageNo; a successful response overwrites it, with 0 if the field is absent.
	 */
	int pageIndex = 1;
	int totalPages;

	/**
	 * Receives the codes 1, 256, 257, 258 and 261 from parsePolicyResult.
	 */
	Handler resultHandler = new AlreadyEffectiveResultHandler(
			this);
	/**
	 * Target for the UserInfoRequest results in requestUserInfo.
	 */
	Handler dataHandler = new AlreadyEffectiveRefreshHandler(
			this);

	final void loadPolicies() {
		// Same fields as loadMorePolicies, but the reply goes to AlreadyEffectiveLoadingCallBack.
		RequestParams requestParams = new RequestParams();
		requestParams.put("pageNo", String.valueOf(pageIndex));
		requestParams.put("status", "01");
		requestParams.put("mediaSource", "sc03-app-pabxsc");
		requestParams.put("sourceType", "ANDROID");
		requestParams.put("pa18_user_ticket", CryptoPrefs.getDecrypted(this,
				"pa18_user_ticket", ""));
		requestParams.put("Classify", "ahhs");
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post(ApiUrls.policyQueryUrl,
				requestParams, new AlreadyEffectiveLoadingCallBack(this));
	}

	// Parses a policy list response and reports the outcome to resultHandler.
	static void parsePolicyResult(AlreadyEffectiveActivity activity, String result) {
		// An unrecognised resultCode, including a missing one read as an empty string, sends no
		// message at all.
		try {
			JSONObject object = new JSONObject(result);
			String resultCode = object.optString("resultCode");
			if (resultCode.equals("Y")) {
				// These fields should be numeric. An empty or absent value reads as 0.
				int requestedPage = activity.pageIndex;
				// requestedPage is taken before these lines overwrite pageIndex, so the clear
				// decision uses the page that was asked for. Example: a request for page 2 appends
				// even if the reply says pageIndex 1.
				activity.pageIndex = object.optInt("pageIndex");
				activity.totalPages = object.optInt("totalPages");
				JSONArray array = object.optJSONArray("policysList");
				if (array != null && array.length() > 0) {
					// Only a response to a first-page request replaces the list; later pages are
					// appended.
					if (requestedPage <= 1) {
						activity.policies.clear();
					}
					int length = array.length();
					for (int i = 0; i < length; i++) {
						// optString fills absent keys with an empty string, and optBoolean gives
						// false.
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
						bean.productType = item.optString("productType");
						bean.reviewID = item.optString("reviewID");
						bean.rewnalURL = item.optString("rewnalURL");
						bean.status = item.optString("status");
						bean.store = item.optString("store");
						bean.updatedDate = item.optString("updatedDate");
						activity.policies.add(bean);
					}
					activity.resultHandler.sendEmptyMessage(258);
					// The return skips the 257 message, which is sent only for a missing or empty
					// list.
					return;
				}
				activity.resultHandler.sendEmptyMessage(257);
			} else if (resultCode.equals("N")) {
				activity.resultHandler.sendEmptyMessage(256);
			} else if (resultCode.equals("S0002")) {
				activity.resultHandler.sendEmptyMessage(261);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			activity.resultHandler.sendEmptyMessage(1);
		}
	}

	static void requestUserInfo(AlreadyEffectiveActivity activity) {
		// Starts a user info request whose results go to dataHandler.
		new UserInfoRequest(activity, activity.dataHandler).requestUserInfo();
	}

	static void loadMorePolicies(AlreadyEffectiveActivity activity) {
		// Sends the current pageIndex as pageNo, and the reply goes to AlreadyEffectiveCallBack.
		RequestParams requestParams = new RequestParams();
		requestParams.put("pageNo", String.valueOf(activity.pageIndex));
		requestParams.put("status", "01");
		requestParams.put("mediaSource", "sc03-app-pabxsc");
		requestParams.put("sourceType", "ANDROID");
		requestParams.put("pa18_user_ticket", CryptoPrefs.getDecrypted(activity,
				"pa18_user_ticket", ""));
		requestParams.put("Classify", "ahhs");
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post(ApiUrls.policyQueryUrl,
				requestParams, new AlreadyEffectiveCallBack(activity));
	}

	@Override
	public void onBackPressed() {
		// The broadcast goes out before finishing, and its extra names this screen.
		Intent intent = new Intent(menuToggleAction);
		intent.putExtra("ContextName", "AlreadyEffectiveActivity");
		sendBroadcast(intent);
		super.onBackPressed();
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_already_effective);

		policies = new ArrayList<PolicyBean>();
		loadingDialog = new LoadingDialog(this);
		policyListView = (PullToRefreshListView) findViewById(R.id.alreadyEffectiveOrderList);
		adapter = new PolicyListAdapter(this, policies);

		policyListView.setAdapter(adapter);
		// PULL_FROM_END makes only a pull at the bottom of the list trigger the refresh listener.
		policyListView.setMode(Mode.PULL_FROM_END);
		adapter.notifyDataSetChanged();

		policyListView.setOnItemClickListener(this);

		policyListView
				.setOnRefreshListener(new AlreadyEffectiveRefreshListener(this));
		policies.clear();
		loadPolicies();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		TCAgent.onEvent(AlreadyEffectiveActivity.this,getString(R.string.eventID_policy), getString(R.string.td_policy_details));
		position -= 1;// list positions are offset by one
		Bundle bun = new Bundle();
		bun.putString("order_intent_flag", "already_order_status");
		bun.putString("orderNo", policies.get(position).id);
		bun.putString("productCode", policies.get(position).productCode);
		// Here status carries orderStatusText, not orderStatus.
		bun.putString("status", policies.get(position).orderStatusText);
		ActivityNavigator.startOrderDetail(this, bun);
	}

}
