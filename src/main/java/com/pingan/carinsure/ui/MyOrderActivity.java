/*
 * Shows the user's orders in a pull-to-refresh list, with one row per order item, each row
 * carrying its parent order's fields. onCreate sets up the title bar, list and adapter over the
 * shared orders list, then calls loadOrders, which posts the query with MyOrderLoadCallback.
 * parseOrderResult turns a response string into rows, appending them or, when refreshing is set,
 * replacing them, and reports the outcome to resultHandler as a numeric code. pageIndex and
 * totalPages are taken from each successful response, and the next request sends pageIndex as
 * pageNo. A left-to-right fling or the back key broadcasts the menu toggle action and closes the
 * screen with a slide-out animation.
 */
package com.pingan.carinsure.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.pingan.carinsure.BaseActivity;
import com.pingan.carinsure.InsuranceAppcation;
import com.pingan.carinsure.R;
import com.pingan.carinsure.adapter.OrderAdapter2;
import com.pingan.carinsure.bean.ItemOrderBean;
import com.pingan.carinsure.bean.OrderBean;
import com.pingan.carinsure.config.ApiUrls;
import com.pingan.carinsure.util.ActivityNavigator;
import com.pingan.carinsure.util.CryptoPrefs;
import com.pingan.carinsure.util.RequestParams;
import com.pingan.carinsure.util.UserInfoRequest;
import com.pingan.carinsure.view.MessagePullToListview;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.Date;

import net.tsz.afinal.FinalHttp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderActivity extends BaseActivity implements AdapterView.OnItemClickListener, GestureDetector.OnGestureListener, View.OnTouchListener {

	MessagePullToListview orderList;
	OrderAdapter2 orderAdapter;
	/**
	 * The same list object is handed to OrderAdapter2 in onCreate and is filled and cleared in
	 * place by parseOrderResult; it stays null until onCreate runs.
	 */
	ArrayList<OrderBean> orders = null;
	/**
	 * Sent as pageNo by loadOrders; it starts at 1 and is overwritten by the server's pageIndex on
	 * each Y response.
	 */
	int pageIndex = 1;
	/**
	 * Set from the response's totalPages and stays 0 until a Y response arrives.
	 */
	int totalPages;
	
	private GestureDetector gestureDetector;
	/**
	 * A fling closes the screen only if it moves right by more than 200 pixels and its horizontal
	 * speed is above 100 pixels per second.
	 */
	private int flingMinDistance = 200;
	private int flingMinVelocity = 100;
	
	private String menuToggleAction = "com.pingan.carinsure.menuToggleReceiver.action.menuToggle";
	/**
	 * When true, parseOrderResult empties orders before adding the response's rows, so a page
	 * replaces the list instead of extending it.
	 */
	boolean refreshing = false;
	
	/**
	 * Sends the menu toggle action tagged with ContextName MyOrderActivity; both onBackPressed and
	 * a qualifying fling call it before finishing.
	 */
	final void sendMenuToggleBroadcast() {
		Intent i = new Intent(menuToggleAction);
		i.putExtra("ContextName", "MyOrderActivity");
		sendBroadcast(i);
	}

	/**
	 * Receives the outcome code chosen in parseOrderResult.
	 */
	Handler resultHandler = new MyOrderHandler(this);

	/**
	 * Given to UserInfoRequest in requestUserInfo.
	 */
	Handler loadHandler = new MyOrderRefreshHandler(this);
	
	/**
	 * Passed to the adapter through setHandler in onCreate.
	 */
	Handler itemClickHandler = new OrderActionHandler(this);

	// Parses the order list response, fills the order list and notifies resultHandler
	void parseOrderResult(String result) {
		// An unparsable response only prints the stack trace, and no message reaches
		// resultHandler.
		try {
			JSONObject json = new JSONObject(result);
			String resultCode = json.optString("resultCode");
			// The clear happens before resultCode is checked, so during a refresh any response,
			// even N, leaves the list empty.
			if (refreshing) {
				orders.clear();
			}
			// Only Y leads to parsing; N and S0002 each send their own code, and any other value
			// sends nothing.
			if (resultCode.equals("Y")) {
				// Both paging fields should be numeric strings; anything else reads as 0.
				pageIndex = json.optInt("pageIndex");
				totalPages = json.optInt("totalPages");
				JSONArray ordersArray = json.optJSONArray("ordersList");
				// A missing or empty ordersList sends 4098 instead of 65537.
				if (ordersArray != null && ordersArray.length() > 0) {
					int count = ordersArray.length();
					for (int i = 0; i < count; i++) {
						JSONObject orderJson = ordersArray.optJSONObject(i);
						OrderBean order = new OrderBean();
						order.orderDate = orderJson.optString("orderDate");
						order.orderNo = orderJson.optString("orderNo");
						order.orderTotal = orderJson.optString("orderTotal");
						order.tradeInsurant = orderJson.optString("tradeInsurant");
						order.tradeLicence = orderJson.optString("tradeLicence");
						order.tradeProductName = orderJson.optString("tradeProductName");
						new ArrayList<ItemOrderBean>();
						JSONArray itemsArray = orderJson.optJSONArray("orderItems");
						// An order without an orderItems array counts as zero items and adds no
						// rows.
						int itemCount = itemsArray != null ? itemsArray.length() : 0;
						if (itemCount > 0) {
							// one list entry per order item, each carrying its order's data
							for (int j = 0; j < itemCount; j++) {
								// This reads order i, not item j, so each row copies the
								// order-level fields; an order with 3 items gives 3 rows with the
								// same orderNo and different itemOrders.
								JSONObject itemOrderJson = ordersArray.optJSONObject(i);
								OrderBean itemOrder = new OrderBean();
								itemOrder.orderDate = itemOrderJson.optString("orderDate");
								itemOrder.orderNo = itemOrderJson.optString("orderNo");
								itemOrder.orderTotal = itemOrderJson.optString("orderTotal");
								itemOrder.tradeInsurant = itemOrderJson.optString("tradeInsurant");
								itemOrder.tradeLicence = itemOrderJson.optString("tradeLicence");
								itemOrder.tradeProductName = itemOrderJson.optString("tradeProductName");
								ItemOrderBean item = new ItemOrderBean();
								JSONObject itemJson = itemsArray.optJSONObject(j);
								item.appPolicyNo = itemJson.optString("appPolicyNo");
								item.beforeThreeMonths = itemJson.optString("beforeThreeMonths");
								item.canDelete = itemJson.optString("canDelete");
								item.comeFrom = itemJson.optString("comeFrom");
								item.comeFromText = itemJson.optString("comeFromText");
								item.commodityType = itemJson.optString("commodityType");
								item.countinueBookURL = itemJson.optString("countinueBookURL");
								item.detailURL = itemJson.optString("detailURL");
								item.extend1 = itemJson.optString("extend1");
								item.id = itemJson.optString("id");
								item.insuranceBeginTime = itemJson.optString("insuranceBeginTime");
								item.insuranceEndTime = itemJson.optString("insuranceEndTime");
								item.orderStatus = itemJson.optString("orderStatus");
								item.orderStatusText = itemJson.optString("orderStatusText");
								item.policyNo = itemJson.optString("policyNo");
								item.policyTempNo = itemJson.optString("policyTempNo");
								item.productCode = itemJson.optString("productCode");
								item.productName = itemJson.optString("productName");
								item.productPrice = itemJson.optString("productPrice");
								item.insurant = itemJson.optString("insurant");
								item.refreshAutoOrder = itemJson.optString("refreshAutoOrder");
								item.status = itemJson.optString("status");
								item.store = itemJson.optString("store");
								item.updatedDate = itemJson.optString("updatedDate");
								item.viewDetail = itemJson.optString("viewDetail");
								// Each row holds a single item, which onItemClick reads by row
								// position.
								itemOrder.itemOrders = item;
								orders.add(itemOrder);
							}
						}
					}
					// Sent even when every order had zero items and nothing was added; the return
					// skips the 4098 below.
					resultHandler.sendEmptyMessage(65537);
					return;
				}
				resultHandler.sendEmptyMessage(4098);
			} else if (resultCode.equals("N")) {
				resultHandler.sendEmptyMessage(4096);
			} else if (resultCode.equals("S0002")) {
				resultHandler.sendEmptyMessage(261);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// Posts the user ticket to the given service path
	void postWithTicket(String extra, String path) {
		// The URL is baseUrl, a slash, then path, so path should not begin with a slash.
		StringBuffer url = new StringBuffer().append(com.pingan.carinsure.config.ServerConfig.baseUrl).append("/").append(path);
		RequestParams params = new RequestParams();
		params.put("pa18_user_ticket", CryptoPrefs.getDecrypted(this, "pa18_user_ticket", ""));
		// The ticket is read and decrypted on every call, and extra goes only to
		// MyOrderCheckCallback, never into the request.
		new FinalHttp().post(url.toString(), params, new MyOrderCheckCallback(this, extra));
	}

	// 删除订单：订单号接在订单接口路径之后
	void deleteOrder(String position, String orderNo) {
		// position travels as the callback's extra; for orderNo 123 the post goes to
		// baseUrl/member/do/insurance/app/order/123.
		postWithTicket(position, "member/do/insurance/app/order/" + orderNo);
	}

	void requestUserInfo() {
		new UserInfoRequest(this, loadHandler).requestUserInfo();
	}

	final void loadOrders() {
		
		// Asks for the page in pageIndex with fixed status, type, media source and ANDROID source
		// fields plus the decrypted user ticket.
		RequestParams params = new RequestParams();
		params.put("pageNo", String.valueOf(pageIndex));
		params.put("status", "03");
		params.put("type", "recently");
		params.put("mediaSource", "sc03-app-pabxsc");
		params.put("sourceType", "ANDROID");
		params.put("pa18_user_ticket", CryptoPrefs.getDecrypted(this, "pa18_user_ticket", ""));
		params.put("Classify","ahhs");
		FinalHttp http = new FinalHttp();
		// 30000 ms, i.e. 30 seconds; a new FinalHttp is made per call, so the timeout applies only
		// to this request.
		http.configTimeout(30000);
		http.post(ApiUrls.orderQueryUrl, params, new MyOrderLoadCallback(this));

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch passes through the detector before normal dispatch, so a right swipe is seen
		// even over the list while the list still receives the event.
		this.gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public void onBackPressed() {
		sendMenuToggleBroadcast();
		this.finish();
		// finish runs before super.onBackPressed, and the transition override comes last so the
		// slide-right animation replaces the default close.
		super.onBackPressed();
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Added to the application's activity list here and removed in onDestroy.
		InsuranceAppcation.getInstance().addActivity(this);

		// 初始化页面控件
		titleBar.Bindvisible(); 
		titleBar.setBindText("绑定");
		titleBar.leftBackListener(new MyOrderCloseListener(this));
		titleBar.getTitleText().setText(getResources().getString(R.string.order));
		titleBar.BindOnclickListener(new MyOrderLogoutListener(this));
		// Content must be inflated before the findViewById calls below.
		inflateContent(R.layout.activity_order_2);
		// This activity is the listener, so flings reach onFling.
		gestureDetector = new GestureDetector(this);

		// Created before the adapter and loadOrders, so parseOrderResult never works on null.
		orders = new ArrayList<OrderBean>();

		orderList = (MessagePullToListview) findViewById(R.id.pendingOrderList);
		orderAdapter = new OrderAdapter2(this, orders);
		orderAdapter.setHandler(itemClickHandler);

		orderList.setAdapter(orderAdapter);
		orderList.setOnItemClickListener(this);

		// set event listener

		orderList.setOnRefreshListener(new MyOrderPagingListener(this));

		orderList.onRefreshComplete(new Date().toLocaleString());

		// loadOrders
		loadOrders();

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
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Example: start (50,300), end (300,340) gives dx 250 > 200 and 250 > 40 vertical, so a
		// fast enough swipe closes the screen.
		if (e2.getX() - e1.getX() > flingMinDistance
				&& Math.abs(velocityX) > flingMinVelocity
				&& Math.abs(e2.getX() - e1.getX()) > Math.abs(e2.getY() - e1.getY())) {
			// 从左向右滑动（左—> 右）
			sendMenuToggleBroadcast();
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out_new);
		}
		// Returns true even when the fling did not qualify.
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions are offset by one, so position 1 reads orders.get(0).
		int index = position - 1;
		TCAgent.onEvent(MyOrderActivity.this, getString(R.string.eventID_order),
				getString(R.string.td_order_details));
		Bundle extras = new Bundle();
		extras.putString("order_intent_flag", "pending_order_status");
		// The orderNo extra carries the item's id, not the order's orderNo field.
		extras.putString("orderNo", orders.get(index).itemOrders.id);
		extras.putString("productCode", orders.get(index).itemOrders.productCode);
		// Every row opens the detail screen with the same flag and status label, whatever the
		// item's orderStatus.
		extras.putString("status", "待支付");
		ActivityNavigator.startOrderDetail(this, extras);
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with TCAgent.onResume in onResume.
		TCAgent.onPause(MyOrderActivity.this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(MyOrderActivity.this);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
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
