/*
 * Shows a list of expired policies, requested with status "02" from ApiUrls.policyQueryUrl one
 * page at a time; pulling up at the list's end triggers the refresh listener. onCreate binds the
 * adapter to the shared policies list and calls loadPolicies. handlePolicyResponse turns a reply
 * body into PolicyBean rows and reports the outcome to listHandler as a numeric message. pageIndex
 * is shared state: requests send it, and each successful reply overwrites it with the server's
 * value. Tapping a row opens the order detail; back broadcasts a menu-toggle intent.
 */
package com.pingan.carinsure.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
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

/**
 * 已过期保单列表
 */
public class ExpiredActivity extends Activity implements AdapterView.OnItemClickListener {

	PullToRefreshListView listView;

	/**
	 * This is the page count from the last "Y" reply.
	 */
	int totalPages;

	/**
	 * The same instance is handed to PolicyListAdapter in onCreate, so rows added or cleared here
	 * are what the list shows once notified.
	 */
	ArrayList<PolicyBean> policies = null;

	PolicyListAdapter policyAdapter;

	LoadingDialog loadingDialog = null;

	/**
	 * This is the page number sent as "pageNo". It starts at 1 and is replaced by the reply's
	 * "pageIndex" on every "Y" result.
	 */
	int pageIndex = 1;

	/**
	 * listHandler receives result codes from handlePolicyResponse; checkHandler is passed to
	 * UserInfoRequest in startSessionCheck.
	 */
	Handler listHandler = new ExpiredHandler(this);

	Handler checkHandler = new ExpiredRefreshHandler(this);

	/**
	 * Intent action broadcast on back, carrying "ContextName" = "ExpiredActivity".
	 */
	private String menuToggleAction = "com.pingan.carinsure.menuToggleReceiver.action.menuToggle";

	final void loadPolicies() {
		RequestParams params = new RequestParams();
		params.put("pageNo", String.valueOf(pageIndex));
		params.put("status", "02");
		// 在调用查询订单列表接口中增加两个参数 mediaSource ：sc03-app-pabxsc sourceType：ANDROID
		params.put("mediaSource", "sc03-app-pabxsc");
		params.put("sourceType", "ANDROID");
		// The ticket is decrypted from preferences; an empty string is sent when none is stored.
		params.put("pa18_user_ticket", CryptoPrefs.getDecrypted(this,
				"pa18_user_ticket", ""));
		params.put("Classify", "ahhs");
		FinalHttp finalHttp = new FinalHttp();
		// The reply is delivered to ExpiredAjaxCallback.
		finalHttp.post(ApiUrls.policyQueryUrl, params, new ExpiredAjaxCallback(
				this));
	}

	/**
	 * 解析保单列表返回结果，并通过 listHandler 通知界面
	 */
	static void handlePolicyResponse(ExpiredActivity activity, String response) {
		try {
			JSONObject json = new JSONObject(response);
			// Outcomes map to messages as follows: "Y" with rows sends 258, "Y" with a missing or
			// empty list sends 257, "N" sends 1, "S0002" sends 261, and unparseable JSON sends
			// 256. Any other code sends nothing.
			String resultCode = json.optString("resultCode");
			if (resultCode.equals("Y")) {
				activity.pageIndex = json.optInt("pageIndex");
				activity.totalPages = json.optInt("totalPages");
				JSONArray policyList = json.optJSONArray("policysList");
				if (policyList != null && policyList.length() > 0) {
					// A reply for page 1, or with no pageIndex (optInt gives 0), replaces the
					// list; later pages append, e.g. pageIndex 3 adds after pages 1 and 2.
					if (activity.pageIndex <= 1) {
						activity.policies.clear();
					}
					int length = policyList.length();
					for (int i = 0; i < length; i++) {
						JSONObject item = policyList.optJSONObject(i);
						PolicyBean policy = new PolicyBean();
						// optString yields "" and optBoolean yields false for absent keys. The
						// JSON key "comeFromText" feeds the field comFromText.
						policy.applyPolicyNo = item.optString("applyPolicyNo");
						policy.beforeThreeMonths = item.optString("beforeThreeMonths");
						policy.comFromText = item.optString("comeFromText");
						policy.commodityType = item.optString("commodityType");
						policy.detailURL = item.optString("detailURL");
						policy.downloadURL = item.optString("downloadURL");
						policy.evaluateStatus = item.optBoolean("evaluateStatus");
						policy.extend1 = item.optString("extend1");
						policy.id = item.optString("id");
						policy.insuranceBeginTime = item.optString("insuranceBeginTime");
						policy.insuranceEndTime = item.optString("insuranceEndTime");
						policy.insurant = item.optString("insurant");
						policy.integral = item.optString("integral");
						policy.modifyPolicy = item.optString("modifyPolicy");
						policy.modifyURL = item.optString("modifyURL");
						policy.nonCar = item.optString("nonCar");
						policy.orderPayTypeText = item.optString("orderPayTypeText");
						policy.orderStatus = item.optString("orderStatus");
						policy.orderStatusText = item.optString("orderStatusText");
						policy.policyDate = item.optString("policyDate");
						policy.policyNo = item.optString("policyNo");
						policy.policyTotal = item.optString("policyTotal");
						policy.productCode = item.optString("productCode");
						policy.productName = item.optString("productName");
						policy.productType = item.optString("productType");
						policy.reviewID = item.optString("reviewID");
						policy.rewnalURL = item.optString("rewnalURL");
						policy.status = item.optString("status");
						policy.store = item.optString("store");
						policy.updatedDate = item.optString("updatedDate");
						activity.policies.add(policy);
					}
					activity.listHandler.sendEmptyMessage(258);
					// The return keeps the 257 "no rows" message from also being sent.
					return;
				}
				activity.listHandler.sendEmptyMessage(257);
			} else if (resultCode.equals("N")) {
				activity.listHandler.sendEmptyMessage(1);
			} else if (resultCode.equals("S0002")) {
				activity.listHandler.sendEmptyMessage(261);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			activity.listHandler.sendEmptyMessage(256);
		}
	}

	static void startSessionCheck(ExpiredActivity activity) {
		new UserInfoRequest(activity, activity.checkHandler).requestUserInfo();
	}

	/**
	 * This builds the same parameters as loadPolicies but sends activity.pageIndex as it currently
	 * stands, so the page fetched depends on what last set that field. The reply goes to
	 * ExpiredFailureCallback.
	 */
	static void loadMorePolicies(ExpiredActivity activity) {
		RequestParams params = new RequestParams();
		params.put("pageNo", String.valueOf(activity.pageIndex));
		params.put("status", "02");
		params.put("mediaSource", "sc03-app-pabxsc");
		params.put("sourceType", "ANDROID");
		params.put("pa18_user_ticket", CryptoPrefs.getDecrypted(activity,
				"pa18_user_ticket", ""));
		params.put("Classify", "ahhs");
		new FinalHttp().post(ApiUrls.policyQueryUrl, params,
				new ExpiredFailureCallback(activity));
	}

	@Override
	public void onBackPressed() {
		Intent menuToggleIntent = new Intent(menuToggleAction);
		menuToggleIntent.putExtra("ContextName", "ExpiredActivity");
		// The broadcast goes out before finishing so that a receiver can react to leaving this
		// list; the slide-out animation must follow super.
		sendBroadcast(menuToggleIntent);
		super.onBackPressed();
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expired);
		policies = new ArrayList<PolicyBean>();
		loadingDialog = new LoadingDialog(this);
		listView = (PullToRefreshListView) findViewById(R.id.expiredOrderList);
		policyAdapter = new PolicyListAdapter(this, policies);
		listView.setAdapter(policyAdapter);
		// With PULL_FROM_END only the bottom pull gesture fires the refresh listener.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		policyAdapter.notifyDataSetChanged();
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(new ExpiredRefreshListener(this));
		policies.clear();
		loadPolicies();
	}

	/**
	 * 跳转时监听
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		TCAgent.onEvent(this, getString(R.string.eventID_policy),
				getString(R.string.td_policy_details));
		// The list reports one leading row before the data, so list position 1 is policies index
		// 0.
		position = position - 1;
		Bundle bundle = new Bundle();
		bundle.putString("order_intent_flag", "already_order_status");
		// The detail screen gets the policy's id as "orderNo" and its orderStatusText as "status".
		bundle.putString("orderNo", policies.get(position).id);
		bundle.putString("productCode", policies.get(position).productCode);
		bundle.putString("status", policies.get(position).orderStatusText);

		ActivityNavigator.startOrderDetail(this, bundle);
	}

}
