/*
 * Lists the user's policies of the "ahhs" classify in a pull-to-refresh list, fetching them page
 * by page from ApiUrls.policyQueryUrl. onCreateView builds the list and its TabbedPolicyAdapter
 * over the policies list, then sends the first request. loadPolicies and loadMorePolicies post the
 * same form parameters and differ only in the callback object they bind to this fragment.
 * extractResult turns a response body into PolicyBean entries in policies and reports the outcome
 * to messageHandler as a numeric message code. onItemClick maps a tapped row back to its bean and
 * opens either SuipingActivity or PolicyDetailActivity.
 */
package com.pingan.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pingan.carinsure.R;
import com.pingan.carinsure.adapter.TabbedPolicyAdapter;
import com.pingan.carinsure.bean.PolicyBean;
import com.pingan.carinsure.config.ApiUrls;
import com.pingan.carinsure.ui.PolicyDetailActivity;
import com.pingan.carinsure.ui.SuipingActivity;
import com.pingan.carinsure.util.CryptoPrefs;
import com.pingan.carinsure.util.RequestParams;
import com.pingan.carinsure.util.UserInfoRequest;
import com.pingan.carinsure.view.LoadingDialog;
import com.pingan.carinsure.view.MyMessagePullToListview;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalHttp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单页--意外险界面
 */
@SuppressWarnings("deprecation")
public final class AccidentOrderFragment extends Fragment implements AdapterView.OnItemClickListener {
	/**
	 * Rows behind the adapter; extractResult appends to this list and clears it first while
	 * refreshing is true.
	 */
	List<PolicyBean> policies = null;
	/**
	 * Page number sent as pageNo; onCreateView resets it to 1 and extractResult overwrites it with
	 * the server's pageIndex.
	 */
	int pageIndex = 1;
	/**
	 * Page size reported by the server, or the page's row count when the server reports 0 and
	 * there are several pages.
	 */
	int pageSize = 0;
	/**
	 * When true, the next non-empty page replaces the rows instead of being appended;
	 * extractResult never resets it.
	 */
	protected boolean refreshing = false;
	MyMessagePullToListview listView;
	Context context;
	RelativeLayout container;
	TabbedPolicyAdapter adapter;
	/**
	 * Cleared together with policies when a refreshed page arrives.
	 */
	List<String> pendingCodes = null;
	private RelativeLayout rootView;
	int totalResults;
	int totalPages;
	TextView emptyView;
	/**
	 * Receives extractResult's outcome codes 258, 257, 256, 261 and 1.
	 */
	Handler messageHandler = new NewOrderHandler(this);
	/**
	 * Handed to UserInfoRequest by requestUserInfo.
	 */
	Handler errorHandler = new ErrorToastHandler(this);
	/**
	 * Given to the adapter as its message target.
	 */
	private Handler listHandler = new ResultCollectHandler(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = (RelativeLayout) inflater.inflate(
				R.layout.fragment_accident_order, container, false);
		this.container = (RelativeLayout) rootView.findViewById(R.id.rl);
		// The application context outlives the activity and is used for preferences, intents and
		// the analytics event.
		context = this.getActivity().getApplicationContext();
		listView = (MyMessagePullToListview) rootView.findViewById(R.id.accident);
		emptyView = (TextView)rootView.findViewById(R.id.nomsg);
		pendingCodes = new ArrayList<String>();
		policies = new ArrayList<PolicyBean>();
		// policies is created just above, so the adapter is given the same list object that
		// extractResult later fills.
		adapter = new TabbedPolicyAdapter(new LoadingDialog(getActivity()), context, policies,
				listHandler);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(new PolicyRefreshListener(this));
		
		// The first request always asks for page 1 into an empty list.
		policies.clear();
		pageIndex = 1;
		loadPolicies();
		return rootView;
	}

	/**
	 * Builds the query form from current state and posts it asynchronously. pageNo comes from
	 * pageIndex, so callers set pageIndex first. The ticket is decrypted from preferences and
	 * falls back to an empty string, and Classify "ahhs" selects this tab's policies.
	 */
	void loadPolicies() {
		RequestParams params = new RequestParams();
		/* 翻页 */
		params.put("pageNo", String.valueOf(pageIndex));
		/* 保单状态 */
		params.put("status", "all");
		params.put("mediaSource", "sc03-app-pabxsc");
		params.put("sourceType", "ANDROID");
		/* 验证标识 */
		params.put("pa18_user_ticket",
				CryptoPrefs.getDecrypted(context, "pa18_user_ticket", ""));
		/** 此处修改保单类型 */
		params.put("Classify", "ahhs");
		FinalHttp fh = new FinalHttp();
		fh.post(ApiUrls.policyQueryUrl, params, new PolicyListCallback(this));
	}

	/* 解析保单列表结果 */
	void extractResult(String result) {
		// Parses one response body. Only resultCode "Y" carries data: a non-empty policysList
		// becomes beans appended in server order followed by 258, and a missing or empty list
		// gives 257. "N" gives 256, "S0002" gives 261, and any other code sends no message. Every
		// path without a JSON error ends the refresh indicator, while a malformed body sends 1
		// instead.
		try {
			JSONObject json = new JSONObject(result);
			String resultCode = json.optString("resultCode");
			if (resultCode.equals("Y")) {
				// The paging fields are copied before the list is checked, so they change even
				// when the page turns out empty.
				pageIndex = json.optInt("pageIndex");
				totalPages = json.optInt("totalPages");
				pageSize = json.optInt("pageSize");
				totalResults = json.optInt("totalResults");
				JSONArray list = json.optJSONArray("policysList");
				if (list != null && list.length() > 0) {
					int length = list.length();
					// Clearing only once a non-empty page arrives keeps the old rows if a refresh
					// returns nothing.
					if (length > 0 && refreshing) {
						if (policies != null) {
							policies.clear();
						}
						if (pendingCodes != null) {
							pendingCodes.clear();
						}
					}
					// For example, pageSize 0, totalPages 3 and 10 items give pageSize 10; with
					// totalPages 1 it stays 0.
					if (length > 0 && totalPages > 1 && pageSize == 0) {
						pageSize = length;
					}
					for (int index = 0; index < length; index++) {
						JSONObject item = list.optJSONObject(index);
						PolicyBean bean = new PolicyBean();
						// optString yields an empty string for a missing key, so each text field
						// is set even for sparse items.
						bean.applyPolicyNo = item.optString("applyPolicyNo");
						bean.beforeThreeMonths = item.optString("beforeThreeMonths");
						// The JSON key is comeFromText while the bean field is comFromText.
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
						policies.add(bean);
					}
					// Sent only after the whole page is in policies.
					messageHandler.sendEmptyMessage(258);
				} else {
					messageHandler.sendEmptyMessage(257);
				}
			} else if (resultCode.equals("N")) {
				messageHandler.sendEmptyMessage(256);
			} else if (resultCode.equals("S0002")) {
				messageHandler.sendEmptyMessage(261);
			}
			listView.onRefreshComplete(new Date().toLocaleString());
		} catch (JSONException e) {
			e.printStackTrace();
			messageHandler.sendEmptyMessage(1);
		}
	}

	/**
	 * Asks UserInfoRequest to refresh the user's data and report through errorHandler.
	 */
	void requestUserInfo() {
		new UserInfoRequest(getActivity(), errorHandler).requestUserInfo();
	}

	/* 加载下一页 */
	void loadMorePolicies() {
		// Uses the same parameters as loadPolicies, including pageNo from the current pageIndex;
		// only the callback object differs.
		RequestParams params = new RequestParams();
		params.put("pageNo", String.valueOf(pageIndex));
		params.put("status", "all");
		params.put("mediaSource", "sc03-app-pabxsc");
		params.put("sourceType", "ANDROID");
		params.put("pa18_user_ticket",
				CryptoPrefs.getDecrypted(context, "pa18_user_ticket", ""));
		params.put("Classify", "ahhs");
		FinalHttp fh = new FinalHttp();
		fh.post(ApiUrls.policyQueryUrl, params, new PolicyListRetryCallback(this));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The analytics event is logged for every click, before the source list is checked. Any
		// exception while routing, such as a header row giving index -1, is caught and printed,
		// and the click then does nothing.
		try{
			TCAgent.onEvent(context,getString(R.string.eventID_policy),getString(R.string.td_policy_details));
			if (parent.getId() == listView.getId()) {
				// position counts header rows, so subtracting them gives the index into policies;
				// with one header, position 3 selects policies.get(2).
				int index = position - listView.getHeaderViewsCount();
				// An exact match on the product name opens SuipingActivity with the detail URL
				// instead of the native detail page.
				if(policies.get(index).productName.equals("示例手机碎屏保障卡")){
					Intent intent = new Intent();
					intent.setClass(context, SuipingActivity.class);
					// The ticket is added as an extra query parameter after "&".
					intent.putExtra("url", policies.get(index).detailURL+"&pa18_user_ticket="+CryptoPrefs.getDecrypted(context, "pa18_user_ticket", ""));
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_out_right);					
				}else{
					// Other rows pass their order fields in a Bundle: orderNo comes from id,
					// status comes from orderStatus, and pdfPath is always empty.
					Bundle bd = new Bundle();
					bd.putString("order_intent_flag", "already_order_status");
					bd.putString("orderNo", policies.get(index).id);
					bd.putString("productCode", policies.get(index).productCode);
					bd.putString("status", policies.get(index).orderStatus);
					bd.putString("statusText",policies.get(index).orderStatusText);
					bd.putString("pdfPath","");
					
					Log.d("AllPolicyNew", "id= " + policies.get(index).id+"pos="+(index-listView.getFirstVisiblePosition()));
				
							Intent intent = new Intent();
							intent.putExtras(bd);
							intent.setClass(context, PolicyDetailActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
							startActivity(intent);
							getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_out_right);
					
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}

}
