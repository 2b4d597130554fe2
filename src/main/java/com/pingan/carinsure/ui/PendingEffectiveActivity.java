/*
 * Shows the policies queried with status 03 in a paged list that loads more by pulling up.
 * onCreate wires PolicyListAdapter to policyList and requests the first page. loadPolicyPage and
 * reloadPolicyPage post the same query, with the login ticket from CryptoPrefs, to policyQueryUrl.
 * parsePolicyList turns a reply into PolicyBean entries, updates pageIndex and totalPages, and
 * reports the outcome to resultHandler as a message code. A row tap opens the order detail screen,
 * and the back key also sends a menu-toggle broadcast.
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
 * 待生效保单
 * 
 */
public class PendingEffectiveActivity extends Activity implements AdapterView.OnItemClickListener{

	PullToRefreshListView listView;
	PolicyListAdapter adapter;
	int totalPages;
	ArrayList<PolicyBean> policyList = null;
	LoadingDialog loadingDialog = null;

	/**
	 * Starts at 1, and after each Y reply it holds the pageIndex the server reported. Both request
	 * methods send it as pageNo exactly as it stands.
	 */
	int pageIndex = 1;

	@Override
	public void onBackPressed() {
		// 通知菜单切换广播接收者
		Intent intent = new Intent(menuToggleAction);
		// ContextName names the sending screen for the receiver, and the broadcast goes out before
		// super finishes the activity.
		intent.putExtra("ContextName", "PendingEffectiveActivity");
		sendBroadcast(intent);
		super.onBackPressed();
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pending_effective);
		policyList = new ArrayList<PolicyBean>();
		loadingDialog = new LoadingDialog(this);
		listView = (PullToRefreshListView) findViewById(R.id.pendingAffectiveOrderList);
		adapter = new PolicyListAdapter(this, policyList);
		listView.setAdapter(adapter);
		// PULL_FROM_END enables only the pull-up gesture at the bottom, which
		// PendingRefreshListener handles.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.setOnItemClickListener(this);

		listView.setOnRefreshListener(new PendingRefreshListener(this));

		policyList.clear();
		// The adapter and the parser share policyList, so parsePolicyList fills the same list the
		// adapter shows.
		loadPolicyPage();
	}

	/**
	 * resultHandler receives the codes from parsePolicyList, and refreshHandler receives the
	 * results of the UserInfoRequest started by requestUserInfo.
	 */
	Handler resultHandler = new PendingEffectiveHandler(this);

	Handler refreshHandler = new PendingDataHandler(this);

	final void loadPolicyPage() {
		RequestParams params = new RequestParams();
		params.put("pageNo", String.valueOf(pageIndex));
		params.put("status", "03");
		params.put("mediaSource", "sc03-app-pabxsc");
		params.put("sourceType", "ANDROID");
		// Sends the ticket that OrdinaryLoginActivity.saveCookies stored encrypted under
		// pa18_user_ticket.
		params.put("pa18_user_ticket",
				CryptoPrefs.getDecrypted(PendingEffectiveActivity.this,
						"pa18_user_ticket", ""));
		params.put("Classify", "ahhs");
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post(ApiUrls.policyQueryUrl, params, new PendingDataCallback(this));
	}

	// 解析保单列表结果，并通过 resultHandler 通知界面
	static void parsePolicyList(PendingEffectiveActivity activity, String result) {
		try {
			JSONObject resultObject = new JSONObject(result);
			// A resultCode other than Y, N or S0002, including a missing one, sends no message at
			// all.
			String resultCode = resultObject.optString("resultCode");
			if (resultCode.equals("Y")) {
				// With "Y", the response should carry numeric pageIndex and totalPages; an absent
				// key reads as 0.
				int requestedPage = activity.pageIndex;
				// Example: a request for page 2 whose reply has pageIndex 2, totalPages 3 and five
				// policies appends five beans and sends 258. A Y reply with no policysList still
				// updates both counters but sends 257 and keeps the list.
				activity.pageIndex = resultObject.optInt("pageIndex");
				activity.totalPages = resultObject.optInt("totalPages");
				JSONArray policyArray = resultObject.optJSONArray("policysList");
				if (policyArray != null && policyArray.length() > 0) {
					// Only a response to a first-page request replaces the list; later pages are
					// appended, and an empty page leaves the old list shown.
					if (requestedPage <= 1) {
						activity.policyList.clear();
					}
					int length = policyArray.length();
					for (int i = 0; i < length; i++) {
						JSONObject policyObject = policyArray.optJSONObject(i);
						// Every field is read with an opt call, so a missing key gives an empty
						// string, or false for evaluateStatus, instead of an exception.
						PolicyBean bean = new PolicyBean();
						bean.applyPolicyNo = policyObject.optString("applyPolicyNo");
						bean.beforeThreeMonths = policyObject.optString("beforeThreeMonths");
						bean.comFromText = policyObject.optString("comeFromText");
						bean.commodityType = policyObject.optString("commodityType");
						bean.detailURL = policyObject.optString("detailURL");
						bean.downloadURL = policyObject.optString("downloadURL");
						bean.evaluateStatus = policyObject.optBoolean("evaluateStatus");
						bean.extend1 = policyObject.optString("extend1");
						bean.id = policyObject.optString("id");
						bean.insuranceBeginTime = policyObject.optString("insuranceBeginTime");
						bean.insuranceEndTime = policyObject.optString("insuranceEndTime");
						bean.insurant = policyObject.optString("insurant");
						bean.integral = policyObject.optString("integral");
						bean.modifyPolicy = policyObject.optString("modifyPolicy");
						bean.modifyURL = policyObject.optString("modifyURL");
						bean.nonCar = policyObject.optString("nonCar");
						bean.orderPayTypeText = policyObject.optString("orderPayTypeText");
						bean.orderStatus = policyObject.optString("orderStatus");
						bean.orderStatusText = policyObject.optString("orderStatusText");
						bean.policyDate = policyObject.optString("policyDate");
						bean.policyNo = policyObject.optString("policyNo");
						bean.policyTotal = policyObject.optString("policyTotal");
						bean.productCode = policyObject.optString("productCode");
						bean.productName = policyObject.optString("productName");
						bean.productType = policyObject.optString("productType");
						bean.reviewID = policyObject.optString("reviewID");
						bean.rewnalURL = policyObject.optString("rewnalURL");
						bean.status = policyObject.optString("status");
						bean.store = policyObject.optString("store");
						bean.updatedDate = policyObject.optString("updatedDate");
						activity.policyList.add(bean);
					}
					// Returning here skips the 257 message, which is sent only for a Y reply
					// without entries.
					activity.resultHandler.sendEmptyMessage(258);
					return;
				}
				activity.resultHandler.sendEmptyMessage(257);
			} else if (resultCode.equals("N")) {
				// N sends 256 and S0002 sends 261, and in both cases the list and page counters
				// stay as they were.
				activity.resultHandler.sendEmptyMessage(256);
			} else if (resultCode.equals("S0002")) {
				activity.resultHandler.sendEmptyMessage(261);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Only a result that is not valid JSON text reaches here, since every later read uses
			// opt methods, and the handler then gets 1.
			activity.resultHandler.sendEmptyMessage(1);
		}
	}

	static void requestUserInfo(PendingEffectiveActivity activity) {
		// The results go to refreshHandler, not resultHandler, so PendingDataHandler processes
		// them.
		new UserInfoRequest(activity, activity.refreshHandler).requestUserInfo();
	}

	/**
	 * Same parameters as loadPolicyPage but handled by PendingEffectiveCallback; change both
	 * together.
	 */
	static void reloadPolicyPage(PendingEffectiveActivity activity) {
		RequestParams params = new RequestParams();
		params.put("pageNo", String.valueOf(activity.pageIndex));
		params.put("status", "03");
		params.put("mediaSource", "sc03-app-pabxsc");
		params.put("sourceType", "ANDROID");
		params.put("pa18_user_ticket",
				CryptoPrefs.getDecrypted(activity,
						"pa18_user_ticket", ""));
		params.put("Classify", "ahhs");
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post(ApiUrls.policyQueryUrl, params, new PendingEffectiveCallback(activity));
	}

	@Override
	public void onItemClick(
			AdapterView<?> adapterView,
			View view, int position, long id) {
		TCAgent.onEvent(PendingEffectiveActivity.this, getString(R.string.eventID_policy), getString(R.string.td_policy_details));
		// The pull-to-refresh list counts its header row in position, so tapping the third policy
		// gives position 3 and policyList index 2.
		int itemIndex = position - 1;
		Bundle orderBundle = new Bundle();
		// Unlike the multi-policy screen, this sends the already-ordered flag and the policy's own
		// orderStatusText as status.
		orderBundle.putString("order_intent_flag", "already_order_status");
		orderBundle.putString("orderNo", policyList.get(itemIndex).id);
		orderBundle.putString("productCode", policyList.get(itemIndex).productCode);
		orderBundle.putString("status", policyList.get(itemIndex).orderStatusText);
		ActivityNavigator.startOrderDetail(this, orderBundle);
	}

	/**
	 * The field is initialized at construction, so onBackPressed can use it even though it is
	 * declared later. The string must equal the action the menu-toggle receiver listens for.
	 */
	private String menuToggleAction = "com.pingan.carinsure.menuToggleReceiver.action.menuToggle";

}
