/*
 * Lists the user's policies in a pull-to-refresh list that loads further pages when pulled from
 * the end. loadPolicies and refreshPolicies post the same query for page pageIndex through
 * FinalHttp, each with its own callback. parsePolicies turns a response into PolicyBean items
 * appended to policies, the list the adapter was built on, and sends policyHandler a message code
 * chosen by resultCode. Tapping an item opens its order details, and the back key broadcasts a
 * menu-toggle intent before closing.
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

public class AllPolicyActivity extends Activity implements AdapterView.OnItemClickListener {

	PullToRefreshListView policyListView;

	PolicyListAdapter policyAdapter;

	int totalPages;
	/**
	 * The adapter reads this same list, so the beans that parsePolicies appends are what it shows.
	 */
	ArrayList<PolicyBean> policies = null;
	LoadingDialog loadingDialog = null;
	/**
	 * The page to request starts at 1 and is overwritten with the server's pageIndex after each
	 * successful parse.
	 */
	int pageIndex = 1;
	Handler policyHandler = new AllPolicyHandler(this);
	Handler verifyHandler = new AllPolicyErrorHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_all_order);

		policies = new ArrayList<PolicyBean>();
		loadingDialog = new LoadingDialog(this);

		policyListView = (PullToRefreshListView) findViewById(R.id.allOrderList);
		policyAdapter = new PolicyListAdapter(AllPolicyActivity.this, policies);
		policyListView.setAdapter(policyAdapter);
		// 设置刷新模式
		policyListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		policyListView.setOnItemClickListener(this);
		policyListView.setOnRefreshListener(new AllPolicyRefreshListener(this));

		policies.clear();
		loadPolicies();
	}

	final void loadPolicies() {

		RequestParams params = new RequestParams();
		// pageNo is sent as text; the other values are fixed, apart from the decrypted ticket,
		// which defaults to an empty string.
		params.put("pageNo", String.valueOf(pageIndex));
		params.put("status", "all");
		params.put("mediaSource", "sc03-app-pabxsc");
		params.put("sourceType", "ANDROID");
		params.put("pa18_user_ticket",
				CryptoPrefs.getDecrypted(this, "pa18_user_ticket", ""));
		params.put("Classify", "ahhs");

		FinalHttp fin = new FinalHttp();

		fin.post(ApiUrls.policyQueryUrl, params, new AllPolicyCallBack(this));

	}

	/**
	 * 解析保单列表结果，并通知界面
	 */
	static void parsePolicies(AllPolicyActivity activity, String result) {
		try {
			JSONObject json = new JSONObject(result);
			String resultCode = json.optString("resultCode");
			// A "Y" with items sends 258, a "Y" with a missing or empty policysList sends 257, "N"
			// sends 256, "S0002" sends 261, and any other code sends nothing.
			if (resultCode.equals("Y")) {
				// Both values should be numeric text; empty or non-numeric input reads as 0.
				activity.pageIndex = json.optInt("pageIndex");
				activity.totalPages = json.optInt("totalPages");
				JSONArray policyArray = json.optJSONArray("policysList");
				if (policyArray != null && policyArray.length() > 0) {
					int length = policyArray.length();
					// Each item is copied field by field with opt getters, so missing keys become
					// empty strings and a missing evaluateStatus becomes false.
					for (int i = 0; i < length; i++) {
						JSONObject item = policyArray.optJSONObject(i);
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
					activity.policyHandler.sendEmptyMessage(258);
					// Returning here keeps the empty-list message from also being sent.
					return;
				}
				activity.policyHandler.sendEmptyMessage(257);
			} else if (resultCode.equals("N")) {
				activity.policyHandler.sendEmptyMessage(256);
			} else if (resultCode.equals("S0002")) {
				activity.policyHandler.sendEmptyMessage(261);
			}
		} catch (JSONException ex) {
			// Malformed JSON is logged and reported as a network error.
			ex.printStackTrace();
			activity.policyHandler.sendEmptyMessage(1);
		}
	}

	static void startVerify(AllPolicyActivity activity) {
		new UserInfoRequest(activity, activity.verifyHandler).requestUserInfo();
	}

	/**
	 * Builds the same request as loadPolicies from the passed activity, but the answer goes to
	 * AllPolicyLoadCallBack.
	 */
	static void refreshPolicies(AllPolicyActivity activity) {
		RequestParams params = new RequestParams();
		params.put("pageNo", String.valueOf(activity.pageIndex));
		params.put("status", "all");
		params.put("mediaSource", "sc03-app-pabxsc");
		params.put("sourceType", "ANDROID");
		params.put("pa18_user_ticket",
				CryptoPrefs.getDecrypted(activity, "pa18_user_ticket", ""));
		params.put("Classify", "ahhs");
		new FinalHttp().post(ApiUrls.policyQueryUrl, params, new AllPolicyLoadCallBack(activity));
	}
	
	private String menuToggleAction = "com.pingan.carinsure.menuToggleReceiver.action.menuToggle";

	@Override
	public void onBackPressed() {
		// The broadcast goes out before super.onBackPressed finishes the activity, and it carries
		// this screen's name as ContextName.
		Intent intent = new Intent(menuToggleAction);
		intent.putExtra("ContextName", "AllPolicyActivity");
		sendBroadcast(intent);
		super.onBackPressed();

		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		TCAgent.onEvent(this,
				getString(R.string.eventID_policy),
				getString(R.string.td_policy_details));

		// The pull-to-refresh list reports positions one higher than the index in policies, so
		// position - 1 picks the tapped bean.
		PolicyBean order = policies.get(position - 1);
		Bundle bundle = new Bundle();
		// The bundle carries the bean's id as orderNo, plus its product code and status text.
		bundle.putString("order_intent_flag", "already_order_status");
		bundle.putString("orderNo", order.id);
		bundle.putString("productCode", order.productCode);
		bundle.putString("status", order.orderStatusText);

		ActivityNavigator.startOrderDetail(this, bundle);
	}

}
