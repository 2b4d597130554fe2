/*
 * Shows a pull-to-refresh list of orders of one type, selected by the insureType argument.
 * loadOrders posts a paged query, and LoadingCallBack routes the reply to dataHandler. That
 * handler calls parseOrders, which fills the list and sends result codes back to it for the UI.
 * OrderRefreshListener sets pageIndex and isRefreshing before each load, and CancelOrderHandler
 * removes deleted rows from the same list.
 */
package com.pingan.carinsure.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.pingan.carinsure.R;
import com.pingan.carinsure.adapter.OrderAdapter;
import com.pingan.carinsure.adapter.OrderAdapter2;
import com.pingan.carinsure.bean.ItemOrderBean;
import com.pingan.carinsure.bean.OrderBean;
import com.pingan.carinsure.config.ApiUrls;
import com.pingan.carinsure.util.ActivityNavigator;
import com.pingan.carinsure.util.CryptoPrefs;
import com.pingan.carinsure.util.RequestParams;
import com.pingan.carinsure.util.UserInfoRequest;
import com.pingan.carinsure.view.LoadingDialog;
import com.pingan.carinsure.view.MessagePullToListview;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.Date;

import net.tsz.afinal.FinalHttp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Exactly one of orderBeans and itemOrders is non-null for the life of the fragment. Every access
 * therefore branches on insureType in the same way onCreate did.
 */
public final class OrderListFragment extends Fragment implements AdapterView.OnItemClickListener {
	/**
	 * Assigned in onAttach; the handlers and listeners use it for toasts, dialogs, preferences and
	 * navigation.
	 */
	Activity activity;
	ArrayList<OrderBean> orderBeans = null;
	private int totalPages;
	ArrayList<ItemOrderBean> itemOrders = null;
	/**
	 * One-based page number sent as pageNo. Refresh resets it to 1, load-more adds 1, and
	 * parseOrders overwrites it with the response's pageIndex.
	 */
	int pageIndex = 1;
	private int maxCount = 200;
	private int minCount = 100;
	/**
	 * When true, parseOrders empties the list before adding new rows; when false, new rows are
	 * appended to the existing ones.
	 */
	boolean isRefreshing = false;
	// loading
	LoadingDialog loadingDialog;
	/**
	 * Receives load results and the result codes that parseOrders sends.
	 */
	Handler dataHandler = new OrderListHandler(this);

	/**
	 * Callers must set pageIndex and isRefreshing first, because the request is built from them
	 * and the reply is parsed against them.
	 */
	protected final void loadOrders() {
		RequestParams params = new RequestParams();
		params.put("pageNo", pageIndex + "");
		params.put("status", "03");
		params.put("type", "recently");
		params.put("mediaSource", "sc03-app-pabxsc");
		params.put("sourceType", "ANDROID");
		params.put("pa18_user_ticket", CryptoPrefs.getDecrypted(activity, "pa18_user_ticket", ""));
		// Only insureType 0 sends ahhs; 1 and any other value send auto.
		if (insureType == 0) {
			params.put("Classify", "ahhs");
		} else {
			params.put("Classify", "auto");
		}
		FinalHttp fh = new FinalHttp();
		// Timeout in milliseconds, so 30000 waits 30 seconds.
		fh.configTimeout(30000);
		fh.post(ApiUrls.orderQueryUrl, params, new LoadingCallBack(this));
	}

	/**
	 * Runs on the handler's thread. It converts each order's orderItems entries into rows and
	 * sends one result code to dataHandler per reply.
	 */
	protected final void parseOrders(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			String status = jsonObject.optString("resultCode");
			// The list is cleared before the result code is checked, so a refresh answered with N
			// or S0002 also ends with an empty list.
			if (isRefreshing) {
				if (1 == insureType) {
					itemOrders.clear();
				} else {
					orderBeans.clear();
				}
			}
			if (status.equals("Y")) {
				// Missing keys read as 0 because optInt is used.
				pageIndex = jsonObject.optInt("pageIndex");
				totalPages = jsonObject.optInt("totalPages");
				JSONArray ordersArray = jsonObject.optJSONArray("ordersList");
				// A Y reply without orders sends 4098 and leaves the list as it is after any
				// clearing above.
				if (ordersArray != null && ordersArray.length() > 0) {
					int ordersLength = ordersArray.length();
					for (int i = 0; i < ordersLength; i++) {
						JSONObject jo = ordersArray.optJSONObject(i);
						OrderBean ob = new OrderBean();
						ob.orderDate = jo.optString("orderDate");
						ob.orderNo = jo.optString("orderNo");
						ob.orderTotal = jo.optString("orderTotal");
						ob.tradeInsurant = jo.optString("tradeInsurant");
						ob.tradeLicence = jo.optString("tradeLicence");
						ob.tradeProductName = jo.optString("tradeProductName");

						ArrayList<ItemOrderBean> ioo = new ArrayList<ItemOrderBean>();
						JSONArray io = jo.optJSONArray("orderItems");
						// A missing orderItems array counts as zero items, so that order adds no
						// rows.
						int ioos = io == null ? 0 : io.length();

						if (ioos > 0) {
							for (int x = 0; x < ioos; x++) {
								// Each item gets its own fresh OrderBean carrying the order-level
								// fields, so items never share one bean; an order with three items
								// yields three beans.
								JSONObject jo2 = ordersArray.optJSONObject(i);
								OrderBean ob2 = new OrderBean();
								ob2.orderDate = jo2.optString("orderDate");
								ob2.orderNo = jo2.optString("orderNo");
								ob2.orderTotal = jo2.optString("orderTotal");
								ob2.tradeInsurant = jo2.optString("tradeInsurant");
								ob2.tradeLicence = jo2.optString("tradeLicence");
								ob2.tradeProductName = jo2.optString("tradeProductName");

								ItemOrderBean ioob = new ItemOrderBean();
								JSONObject item = io.optJSONObject(x);
								ioob.appPolicyNo = item.optString("appPolicyNo");
								ioob.beforeThreeMonths = item.optString("beforeThreeMonths");
								ioob.canDelete = item.optString("canDelete");
								ioob.comeFrom = item.optString("comeFrom");
								ioob.comeFromText = item.optString("comeFromText");
								ioob.commodityType = item.optString("commodityType");
								ioob.countinueBookURL = item.optString("countinueBookURL");
								ioob.detailURL = item.optString("detailURL");
								ioob.extend1 = item.optString("extend1");
								ioob.id = item.optString("id");
								ioob.insuranceBeginTime = item.optString("insuranceBeginTime");
								ioob.insuranceEndTime = item.optString("insuranceEndTime");
								ioob.orderStatus = item.optString("orderStatus");
								ioob.orderStatusText = item.optString("orderStatusText");
								ioob.policyNo = item.optString("policyNo");
								ioob.policyTempNo = item.optString("policyTempNo");
								ioob.productCode = item.optString("productCode");
								ioob.productName = item.optString("productName");
								ioob.productPrice = item.optString("productPrice");
								ioob.insurant = item.optString("insurant");
								ioob.refreshAutoOrder = item.optString("refreshAutoOrder");
								ioob.status = item.optString("status");
								ioob.store = item.optString("store");
								ioob.updatedDate = item.optString("updatedDate");
								ioob.viewDetail = item.optString("viewDetail");

								// Links the item to its order copy; onItemClick reads the id and
								// productCode back through this link.
								ob2.itemOrders = ioob;
								// For type 1, only the item is kept, and its updatedDate is
								// replaced by the order's date.
								if (insureType == 1) {
									ioob.updatedDate = ob2.orderDate;
									itemOrders.add(ioob);
								} else
									orderBeans.add(ob2);
							}

						}
					}
					// Sent once per non-empty page, after all orders on it are added.
					dataHandler.sendEmptyMessage(65537);
				} else {
					dataHandler.sendEmptyMessage(4098);
				}
			} else if (status.equals("N")) {
				dataHandler.sendEmptyMessage(4096);
			} else if (status.equals("S0002")) {
				dataHandler.sendEmptyMessage(261);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		loadingDialog = new LoadingDialog(this.activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires the insureType argument; without it the fragment fails while being created.
		if (!getArguments().containsKey("insureType")) {
			throw new NullPointerException();
		}
		insureType = getArguments().getInt("insureType");
		// Creates only the list the chosen type uses.
		if (insureType == 1) {
			itemOrders = new ArrayList<ItemOrderBean>();
		} else {
			orderBeans = new ArrayList<OrderBean>();
		}
	}

	/**
	 * Hands dataHandler to UserInfoRequest, so any result it posts arrives on the same handler.
	 */
	protected void onSessionExpired() {
		new UserInfoRequest(activity, dataHandler).requestUserInfo();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout res = (LinearLayout) inflater.inflate(R.layout.activity_order_2, null);
		orderListView = (MessagePullToListview) res.findViewById(R.id.pendingOrderList);
		// Resets paging because this view may be rebuilt while the fragment and its list survive.
		pageIndex = 1;
		if (insureType == 1) {
			itemOrders.clear();
		} else {
			orderBeans.clear();
		}
		// Each adapter holds the fragment's list, so changes made by the handlers appear after
		// notifyDataSetChanged. Each adapter gets cancelHandler to send delete messages.
		if (insureType == 1) {
			itemOrderAdapter = new OrderAdapter(activity, itemOrders);
			itemOrderAdapter.setHandler(cancelHandler);
			orderListView.setAdapter(itemOrderAdapter);
		} else {
			orderBeanAdapter = new OrderAdapter2(activity, orderBeans);
			orderBeanAdapter.setHandler(cancelHandler);
			orderListView.setAdapter(orderBeanAdapter);
		}
		orderListView.setOnItemClickListener(this);
		orderListView.setOnRefreshListener(new OrderRefreshListener(this));
		orderListView.onRefreshComplete(new Date().toLocaleString());
		// Loads whenever the view is created, starting again from the first page with the kept
		// list cleared above.
		loadOrders();
		return res;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Click positions include header rows, so with one header a click at position 3 reads list
		// index 2.
		if (parent.getId() == orderListView.getId()) {
			int realIndex = position;
			int headerCount = orderListView.getHeaderViewsCount();
			if (headerCount > 0)
				realIndex = position - headerCount;

			TCAgent.onEvent(activity, getString(R.string.eventID_order),
					getString(R.string.td_order_details));
			Bundle bundle = new Bundle();
			bundle.putString("order_intent_flag", "pending_order_status");
			// Reads from the list the type selects. Type 0 goes through the linked item bean to
			// get the id and product code.
			if (1 == insureType) {
				bundle.putString("orderNo", itemOrders.get(realIndex).id);
				bundle.putString("productCode", itemOrders.get(realIndex).productCode);
			} else {
				bundle.putString("orderNo", orderBeans.get(realIndex).itemOrders.id);
				bundle.putString("productCode", orderBeans.get(realIndex).itemOrders.productCode);
			}
			bundle.putString("status", "待支付");
			ActivityNavigator.startOrderDetail(activity, bundle);
		}
	}

	OrderAdapter itemOrderAdapter;
	OrderAdapter2 orderBeanAdapter;
	MessagePullToListview orderListView;
	/**
	 * Read from the arguments in onCreate, then used to choose the list, adapter and Classify
	 * value.
	 */
	int insureType;
	/**
	 * Its handleMessage reads this fragment's activity, lists and adapters.
	 */
	Handler cancelHandler = new CancelOrderHandler(this);
}
