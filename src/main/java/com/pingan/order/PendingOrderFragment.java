/*
 * Shows orders queried with status "03" in a pull-to-refresh list, one page at a time.
 * onCreateView builds the views and adapter and calls loadOrders. Replies reach listHandler, an
 * OrderListHandler that fills orders and updates the paging fields. RefreshListener sets
 * refreshing and pageIndex before each request, cancel messages from rows reach cancelHandler, and
 * reloadHandler reloads the list after a user-info request.
 */
package com.pingan.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pingan.carinsure.R;
import com.pingan.carinsure.adapter.CarOrderAdapter;
import com.pingan.carinsure.bean.OrderBean;
import com.pingan.carinsure.config.ApiUrls;
import com.pingan.carinsure.ui.CarOrderDetailActivity;
import com.pingan.carinsure.util.CryptoPrefs;
import com.pingan.carinsure.util.RequestParams;
import com.pingan.carinsure.view.MyMessagePullToListview;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;

public final class PendingOrderFragment extends Fragment implements AdapterView.OnItemClickListener {

    MyMessagePullToListview listView;

    Context context;

	TextView emptyView;

	private RelativeLayout rootLayout;

	CarOrderAdapter orderAdapter;

	RelativeLayout contentLayout;

	/**
	 * Rows shared with orderAdapter. The list is created in onCreateView, so it is null until the
	 * view exists.
	 */
	ArrayList<OrderBean> orders = null;

	/**
	 * Page to request next: reset to 1 by a refresh, replaced by the server's pageIndex, then
	 * incremented once each page is added.
	 */
	int pageIndex = 1;
	
	/**
	 * Zero means the page size is not yet known; OrderListHandler may fill it from the row count.
	 */
	int pageSize = 0;
	
	/**
	 * Starts at 0, so a load-more before any reply sees pageIndex 1 > 0 and reports that there is
	 * no more data.
	 */
	int totalPages;
	
	/**
	 * True for a pull-to-refresh and false for load-more; OrderListHandler clears rows only when
	 * it is true.
	 */
	boolean refreshing = false;

	Handler listHandler = new OrderListHandler(this);

	Handler reloadHandler = new ReloadHandler(this);

	//get the new order list
	void loadOrders() {
		// Sends pageIndex as pageNo with fixed filters and the decrypted user ticket;
		// RefreshListener.onLoadMore builds the same parameters itself.
		RequestParams params = new RequestParams();
		params.put("pageNo", String.valueOf(pageIndex));
		params.put("status", "03");
		params.put("type", "recently");
		params.put("mediaSource", "sc03-app-pabxsc");
		params.put("sourceType", "ANDROID");
		params.put("pa18_user_ticket", CryptoPrefs.getDecrypted(context, "pa18_user_ticket", ""));
		params.put("Classify", "auto");
		FinalHttp fh = new FinalHttp();
		// Set timeout duration
		fh.configTimeout(30000);
		fh.post(ApiUrls.orderQueryUrl, params, new OrderRequestCallBack(this));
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootLayout = (RelativeLayout) inflater.inflate(R.layout.fragment_car_order1,
				container, false);
		contentLayout = (RelativeLayout) rootLayout.findViewById(R.id.rl);
		context = this.getActivity().getApplicationContext();
		orders = new ArrayList<OrderBean>();
		listView = (MyMessagePullToListview) rootLayout.findViewById(R.id.carorder);
		emptyView = (TextView) rootLayout.findViewById(R.id.nomsg);
		orderAdapter = new CarOrderAdapter(context, orders);
		// cancelHandler is declared below, but field initializers run at construction, so it is
		// already set when the view is built.
		orderAdapter.setHandler(cancelHandler);
		listView.setAdapter(orderAdapter);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(new RefreshListener(this));
		orders.clear();
		loadOrders();

		return rootLayout;
	}

	@Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Rows are read one below the clicked position. Example: position 1 opens orders.get(0),
		// while position 0 gives index -1, whose exception is caught below and only logged.
		int position2 = position - 1;
		try {
			TCAgent.onEvent(context, getString(R.string.eventID_order), getString(R.string.td_order_details));
			Bundle b = new Bundle();
			b.putString("order_intent_flag", "pending_order_status");
			b.putString("status", "待支付");
			// Only the order's item list is passed to the detail screen, along with the fixed flag
			// and status strings.
			b.putSerializable("list", orders.get(position2).itemOrder);
			Intent i = new Intent();
			i.putExtras(b);
			i.setClass(context, CarOrderDetailActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(i);
			getActivity().overridePendingTransition(R.anim.base_slide_right_in,
					R.anim.base_slide_remain);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	Handler cancelHandler = new CancelOrderHandler(this);
}
