/*
 * Turns order-list replies into rows of the fragment's orders list and keeps the pull-to-refresh
 * view and paging fields in step. Message 0 parses the JSON body, then posts follow-up codes back
 * to itself through owner.listHandler: 65537 after rows are added, 4098 for an empty list, 4096 to
 * open the login screen and 261 to fetch user info. Code 1 reports a network error. Follow-ups are
 * queued, so each runs after the current message ends.
 */
package com.pingan.order;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.pingan.carinsure.bean.ItemOrderBean;
import com.pingan.carinsure.bean.OrderBean;
import com.pingan.carinsure.ui.LoginActivity;
import com.pingan.carinsure.util.UserInfoRequest;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//该handler用于获取订单列表，比较复杂，分别处理RefreshListView的刷新和加载两种方式。
//并且要在不同情况下作出相应处理，主要用于给Adapter提供订单list数据。
final class OrderListHandler extends Handler {
	/**
	 * The fragment whose rows, adapter, views and paging fields this handler reads and writes.
	 */
	final PendingOrderFragment owner;

	OrderListHandler(PendingOrderFragment owner) {
		super();
		this.owner = owner;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			// The callbacks pass the body as an Object, and this cast requires it to be a String.
			String response = (String)msg.obj;
			try {
				JSONObject json = new JSONObject(response);
				String resultCode = json.optString("resultCode");

				JSONArray array = null;
				JSONObject item = null;
				int len = 0;
				// Once the body parses, a refresh empties the rows before the result code is
				// checked, so a refresh that returns no rows leaves the list empty.
				if (owner.refreshing) {
					owner.orders.clear();
					owner.orderAdapter.notifyDataSetChanged();
				}
				// Only "Y" loads rows; "N" and "S0002" post follow-ups, and any other code just
				// ends the refresh indicator below.
				if (resultCode.equals("Y")) {
					// A missing or non-numeric paging field reads as 0.
					owner.pageIndex = json.optInt("pageIndex");
					owner.totalPages = json.optInt("totalPages");
					owner.pageSize = json.optInt("pageSize");
					// optJSONArray returns null when ordersList is missing or not an array, and
					// the next check treats that as empty.
					array = json.optJSONArray("ordersList");
					//如果没有item
					if (array == null || array.length() <= 0) {
						// An empty page hides the list and shows the empty view when no rows are
						// loaded; otherwise it only closes load-more.
						if (owner.orders.isEmpty())
							owner.listHandler.sendEmptyMessage(4098);
						else
							owner.listView.onLoadingMoreComplete(true, "");
					} else {
						len = array.length();
						//刷新的话要将Arraylist全部清空
						if (len > 0) {
							// Only a refresh drops earlier rows; a load-more appends the new page
							// after them.
							if (owner.refreshing) {
								if (owner.orders != null) {
									owner.orders.clear();
								}
							}
						}
						// Set the default size if it's not set
						if (len > 0 && owner.totalPages > 1 && owner.pageSize == 0) {
							// Example: 10 rows with totalPages 3 and pageSize 0 set pageSize to
							// 10; with a single page it stays 0.
							owner.pageSize = len;
						}
						// Each ordersList entry must be a JSON object, because optJSONObject
						// returns null otherwise and the field reads below depend on it.
						for (int i = 0; i < len; i++) {
							OrderBean orderBean = new OrderBean();
							item = array.optJSONObject(i);
							orderBean.orderDate = item.optString("orderDate");
							orderBean.orderNo = item.optString("orderNo");
							orderBean.orderTotal = item.optString("orderTotal");
							orderBean.tradeInsurant = item.optString("tradeInsurant");
							orderBean.tradeLicence = item.optString("tradeLicence");
							orderBean.tradeProductName = item.optString("tradeProductName");
							ArrayList<ItemOrderBean> itemList = new ArrayList<ItemOrderBean>();

							JSONArray itemArray = item.optJSONArray("orderItems");
							// A missing or non-array orderItems counts as zero items.
							int itemLen = itemArray == null ? 0 : itemArray.length();
							//进一步获取orderitems中orderbean对象的集合
							if (itemLen>0) {
								// Each pass rebuilds a bean from the same order entry i. After the
								// loop, orderBean holds the order's fields, itemOrder holds the
								// shared list of every item and itemOrders holds the last item.
								// Example: two items give one bean with a list of both and
								// itemOrders set to the second.
								for (int j = 0; j < itemLen; j++) {
									item = array.optJSONObject(i);
									orderBean = new OrderBean();
									orderBean.orderDate = item
											.optString("orderDate");
									orderBean.orderNo = item
											.optString("orderNo");
									orderBean.orderTotal = item
											.optString("orderTotal");
									orderBean.tradeInsurant = item
											.optString("tradeInsurant");
									orderBean.tradeLicence = item
											.optString("tradeLicence");
									orderBean.tradeProductName = item
											.optString("tradeProductName");
									ItemOrderBean itemOrder = new ItemOrderBean();
									JSONObject object = itemArray
											.optJSONObject(j);
									itemOrder.appPolicyNo = object
											.optString("appPolicyNo");
									itemOrder.beforeThreeMonths = object
											.optString("beforeThreeMonths");
									itemOrder.canDelete = object
											.optString("canDelete");
									itemOrder.comeFrom = object
											.optString("comeFrom");
									itemOrder.comeFromText = object
											.optString("comeFromText");
									itemOrder.commodityType = object
											.optString("commodityType");
									itemOrder.countinueBookURL = object
											.optString("countinueBookURL");
									itemOrder.detailURL = object
											.optString("detailURL");
									itemOrder.extend1 = object
											.optString("extend1");
									itemOrder.id = object.optString("id");
									itemOrder.insuranceBeginTime = object
											.optString("insuranceBeginTime");
									itemOrder.insuranceEndTime = object
											.optString("insuranceEndTime");
									itemOrder.orderStatus = object
											.optString("orderStatus");
									itemOrder.orderStatusText = object
											.optString("orderStatusText");
									itemOrder.policyNo = object
											.optString("policyNo");
									itemOrder.policyTempNo = object
											.optString("policyTempNo");
									itemOrder.productCode = object
											.optString("productCode");
									itemOrder.productName = object
											.optString("productName");
									itemOrder.productPrice = object
											.optString("productPrice");
									itemOrder.insurant = object
											.optString("insurant");
									itemOrder.refreshAutoOrder = object
											.optString("refreshAutoOrder");
									itemOrder.status = object
											.optString("status");
									itemOrder.store = object
											.optString("store");
									itemOrder.updatedDate = object
											.optString("updatedDate");
									itemOrder.viewDetail = object
											.optString("viewDetail");
									//添加到列表
									itemList.add(itemOrder);
									orderBean.itemOrder = itemList;
									orderBean.itemOrders = itemOrder;
								}
							}
							// One bean is added per order. When there are no items it is the bean
							// from the outer loop, and itemOrder is not assigned here.
							owner.orders.add(orderBean);
						}
						// Queued rather than handled inline, so it runs after onRefreshComplete
						// below and after this message ends.
						owner.listHandler
								.sendEmptyMessage(65537);
					}
				} else if (resultCode.equals("N")) {//未登录，重新登录
					owner.listHandler.sendEmptyMessage(4096);
				} else if (resultCode.equals("S0002")) {
					// Code 261 asks for user info, passing reloadHandler so the list can be loaded
					// again.
					owner.listHandler.sendEmptyMessage(261);
				}
				// Runs for every result code, so the refresh indicator stops even when no rows
				// were loaded.
				owner.listView.onRefreshComplete(new Date().toLocaleString());
			} catch (JSONException e) {
				e.printStackTrace();
				// A body that is not valid JSON is reported like a network failure, through code
				// 1.
				owner.listHandler.sendEmptyMessage(1);
			}
			break;
		// Empty state: ends refresh and load-more, sets the content background to white, hides the
		// list and shows emptyView.
		case 4098:
			owner.listView.onRefreshComplete(new Date().toLocaleString());
			owner.contentLayout.setBackgroundColor(Color.parseColor("#ffffff"));
			owner.listView.onLoadingMoreComplete(true, "");
			owner.listView.setVisibility(View.GONE);
			owner.emptyView.setVisibility(View.VISIBLE);
			break;
		// Stops the refresh indicator and shows a network-error toast; the rows already loaded are
		// kept.
		case 1:
			owner.listView.onRefreshComplete(new Date().toLocaleString());
			Toast.makeText(owner.context, "网络异常，请稍候重试", Toast.LENGTH_SHORT).show();
			break;
		case 65537:
			// pageIndex now holds the server's value, so adding one gives the next page. Example:
			// server page 1 of 3 gives 2, and loading more stays on. Page 3 of 3 gives 4, and it
			// is marked complete.
			owner.pageIndex++;
			if (owner.pageIndex <= owner.totalPages) {
				owner.listView.onLoadingMoreComplete(false, "");
			} else {
				owner.listView.onLoadingMoreComplete(true, "");
			}
			owner.listView.onRefreshComplete(new Date().toLocaleString());

			// The adapter is notified last, after the paging flags are set, so it redraws with
			// every row added in message 0.
			owner.orderAdapter.notifyDataSetChanged();

			break;
		case 4096:
			// Code 4096 comes from result "N" and opens LoginActivity from this fragment.
			Intent loginIntent = new Intent();
			loginIntent.setClass(owner.context, LoginActivity.class);
			owner.startActivity(loginIntent);
			break;
		case 261:
			// ReloadHandler calls loadOrders again when it receives code 260.
			new UserInfoRequest(owner.getActivity(), owner.reloadHandler).requestUserInfo();
			break;
		default:
			break;
		}
	}
}
