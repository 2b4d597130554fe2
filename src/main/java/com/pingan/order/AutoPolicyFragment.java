/*
 * Shows the user's car policies (Classify "auto") in a pull-to-refresh list and opens a detail
 * page for a tapped row. loadPolicies posts page pageIndex, and AccidentResultCallback forwards
 * the body to messageHandler, an AutoPolicyHandler, which calls extractResult on the main thread.
 * extractResult fills policies and answers with a status code that the same handler turns into
 * paging, empty-state, login or user-info actions. AutoRefreshListener drives refresh and
 * load-more through the shared fields refreshing, pageIndex and totalPages, and PendingCodeHandler
 * collects product codes into pendingCodes.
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
import com.pingan.carinsure.adapter.CarPolicyAdapter;
import com.pingan.carinsure.bean.PolicyBean;
import com.pingan.carinsure.config.ApiUrls;
import com.pingan.carinsure.ui.CarDetail;
import com.pingan.carinsure.util.CryptoPrefs;
import com.pingan.carinsure.util.RequestParams;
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
 * 车险订单
 */
@SuppressWarnings("deprecation")
public final class AutoPolicyFragment extends Fragment implements
		AdapterView.OnItemClickListener {
	/**
	 * Rows shown by CarPolicyAdapter; extractResult appends to them and clears them first while
	 * refreshing is true.
	 */
	List<PolicyBean> policies = null;
	/**
	 * Next page to request: extractResult stores the server's page number, AutoPolicyHandler's 258
	 * case then adds 1, and AutoRefreshListener.onRefresh resets it to 1.
	 */
	int pageIndex = 1;
	int pageSize = 0;
	/**
	 * Set true by onRefresh and false by onLoadMore; while true, each non-empty page replaces the
	 * rows.
	 */
	protected boolean refreshing = false;
	MyMessagePullToListview listView;
	Context context;
	RelativeLayout container;
	CarPolicyAdapter adapter;
	/**
	 * Product codes gathered by PendingCodeHandler; cleared together with policies on refresh.
	 */
	List<String> pendingCodes = null;
	private RelativeLayout rootView;
	int totalResults;
	/**
	 * Stays 0 until the first successful page, so a load-more before that takes the no-more-data
	 * path.
	 */
	int totalPages;
	TextView emptyView;
	/**
	 * Handles raw responses as what 0, plus extractResult's outcome codes.
	 */
	Handler messageHandler = new AutoPolicyHandler(this);
	/**
	 * Receives the reports of the user-info request started on code 261.
	 */
	Handler errorHandler = new AutoErrorHandler(this);
	/**
	 * Message target given to CarPolicyAdapter; it collects product codes.
	 */
	private Handler listHandler = new PendingCodeHandler(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = (RelativeLayout) inflater.inflate(
				R.layout.fragment_accident_order, container, false);
		// The application context serves the adapter, preferences, toasts and intents.
		context = this.getActivity().getApplicationContext();
		listView = (MyMessagePullToListview) rootView.findViewById(R.id.accident);
		this.container = (RelativeLayout) rootView.findViewById(R.id.rl);
		emptyView = (TextView)rootView.findViewById(R.id.nomsg);
		pendingCodes = new ArrayList<String>();
		policies = new ArrayList<PolicyBean>();
		adapter = new CarPolicyAdapter(context, policies, listHandler);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(new AutoRefreshListener(this));
		
		// The first request always fetches page 1 into an empty list.
		policies.clear();
		pageIndex = 1;
		loadPolicies();
		return rootView;
	}

	/**
	 * Posts the query for page pageIndex with Classify "auto"; the body comes back as message 0 on
	 * messageHandler through AccidentResultCallback. The ticket is decrypted from preferences and
	 * defaults to an empty string.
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
		params.put("Classify", "auto");
		FinalHttp fh = new FinalHttp();
		fh.post(ApiUrls.policyQueryUrl, params, new AccidentResultCallback(
				this));
	}

	/* 解析保单列表结果 */
	void extractResult(String result) {
		// Runs on the main thread after AutoPolicyHandler receives message 0. resultCode "Y" with
		// rows appends beans and sends 258, "Y" without rows sends 257, "N" sends 256 and "S0002"
		// sends 261. Other codes send nothing but still end the refresh indicator, and malformed
		// JSON sends 1.
		try {
			JSONObject json = new JSONObject(result);
			String resultCode = json.optString("resultCode");
			if (resultCode.equals("Y")) {
				// Overwritten with the server's current page; the 258 handler then increments it
				// to the next page to fetch.
				pageIndex = json.optInt("pageIndex");
				totalPages = json.optInt("totalPages");
				pageSize = json.optInt("pageSize");
				totalResults = json.optInt("totalResults");
				JSONArray list = json.optJSONArray("policysList");
				if (list != null && list.length() > 0) {
					int length = list.length();
					// Clearing waits for a non-empty page, so a refresh that returns no rows keeps
					// the old ones.
					if (length > 0 && refreshing) {
						if (policies != null) {
							policies.clear();
						}
						if (pendingCodes != null) {
							pendingCodes.clear();
						}
					}
					// For example, pageSize 0, totalPages 4 and 20 items give pageSize 20; a
					// single page leaves it at 0.
					if (length > 0 && totalPages > 1 && pageSize == 0) {
						pageSize = length;
					}
					for (int index = 0; index < length; index++) {
						JSONObject item = list.optJSONObject(index);
						PolicyBean bean = new PolicyBean();
						bean.applyPolicyNo = item.optString("applyPolicyNo");
						bean.beforeThreeMonths = item.optString("beforeThreeMonths");
						// The JSON key comeFromText fills the field comFromText.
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
					messageHandler.sendEmptyMessage(258);
				} else {
					// Sent for an empty page on any request, load-more included, and the handler
					// then hides the list.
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
		// The analytics event fires before the source check and outside the try, on every click.
		// Exceptions from the jump, such as index -1 from a header row, are swallowed without
		// logging.
		TCAgent.onEvent(context,getString(R.string.eventID_policy),getString(R.string.td_policy_details));
		try {
			if (parent.getId() == listView.getId())
				jumpToDetailPage(position - listView.getHeaderViewsCount());
		} catch (Exception e) {
		}
	}

	/**
	 * Builds the CarDetail URL from policyQueryDetailUrl followed by productCode, policyNo and the
	 * decrypted ticket; product P1 and policy 123 give
	 * ?productCode=P1&policyNo=123&pa18_user_ticket= followed by the ticket. theIndex must lie
	 * within policies, or get throws.
	 */
	private void jumpToDetailPage(int theIndex) {
		StringBuffer sb = new StringBuffer(ApiUrls.policyQueryDetailUrl);
		sb.append("?productCode=");
		sb.append(policies.get(theIndex).productCode);
		sb.append("&policyNo=");
		sb.append(policies.get(theIndex).policyNo);
		sb.append("&pa18_user_ticket=");
		sb.append(CryptoPrefs.getDecrypted(context, "pa18_user_ticket", ""));
		Intent intent = new Intent();
		intent.putExtra("url", sb.toString());
		intent.putExtra("title", "保单详情");
		intent.setClass(context, CarDetail.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_out_right);
	}

}
