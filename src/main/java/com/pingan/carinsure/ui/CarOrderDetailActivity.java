/*
 * Shows the details of one or two car-insurance orders passed in by the launching Intent, and
 * opens a web detail page for either one on tap. onCreate reads the "order_intent_flag" extra to
 * pick the title. It also reads the serialized "list" extra of ItemOrderBean entries. Entry 0
 * fills the trade views, and entry 1, when present, fills the force views. onClick reads the same
 * orderList field, so the list loaded in onCreate must still be in place when a status view is
 * tapped.
 */
package com.pingan.carinsure.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingan.carinsure.BaseActivity;
import com.pingan.carinsure.R;
import com.pingan.carinsure.bean.ItemOrderBean;
import com.pingan.carinsure.config.ApiUrls;
import com.pingan.carinsure.util.CryptoPrefs;

import java.util.ArrayList;

/**
 * 车险的具体订单详情界面
 *
 */
public class CarOrderDetailActivity extends BaseActivity implements

		OnClickListener {
	private LinearLayout forceContentLayout;
	private boolean alreadyOrdered = true;
	private TextView insue_status_trade, insue_status_force;
	private LayoutInflater inflater;
	private ArrayList<ItemOrderBean> orderList;
	private TextView insueNameTrade, moneyTrade, datedueTrade, orderId_Trade,
			insueNameForce, moneyForce, datedueForce, orderId_Force;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleBar.leftBackListener(new OrderDetailBackListener(
				CarOrderDetailActivity.this));
		inflateContent(R.layout.item_carorder_detail);
		inflater = LayoutInflater.from(this);

		// 根据页面传过来的值进行判断 是已经购买的还是没有购买的
		Bundle b = getIntent().getExtras();
		// The extras Bundle and this flag must both be present. Any value other than
		// "already_order_status" selects the order-details title.
		String intentFlag = b.getString("order_intent_flag");
		if (intentFlag.equals("already_order_status")) {
			alreadyOrdered = true;
			titleBar.setTitle(getString(R.string.policy_details));
		} else {
			alreadyOrdered = false;
			titleBar.setTitle(getString(R.string.order_details));
		}
		forceContentLayout = (LinearLayout) findViewById(R.id.content_layout_force);
		insue_status_trade = (TextView) findViewById(R.id.insure_status_trade);
		insue_status_force = (TextView) findViewById(R.id.insure_status_force);
		insue_status_trade.setOnClickListener(this);
		insue_status_force.setOnClickListener(this);
		// Entry 0 feeds the views and the click titled 商业险详情, and entry 1 feeds those titled
		// 交强险详情. The list must hold at least one entry, because index 0 is read unconditionally
		// below.
		orderList = (ArrayList<ItemOrderBean>) b.getSerializable("list");
		// With a single entry the force block is hidden with INVISIBLE, so it still takes up
		// layout space. The fill at the end of onCreate is skipped for it.
		if(orderList.size() < 2){
			forceContentLayout.setVisibility(View.INVISIBLE);
		}
		insueNameTrade = (TextView) findViewById(R.id.insure_name_trade);
		moneyTrade = (TextView) findViewById(R.id.money_trade);
		datedueTrade = (TextView) findViewById(R.id.datedue_trade);
		orderId_Trade = (TextView) findViewById(R.id.orderId_trade);

		insueNameForce = (TextView) findViewById(R.id.insure_name_force);
		moneyForce = (TextView) findViewById(R.id.money_force);
		datedueForce = (TextView) findViewById(R.id.datedue_force);
		orderId_Force = (TextView) findViewById(R.id.orderId_force);

		// 初始化控件
		insueNameTrade.setText(orderList.get(0).productName);
		moneyTrade.setText(orderList.get(0).productPrice);
		datedueTrade.setText(orderList.get(0).insuranceEndTime);
		orderId_Trade.setText(orderList.get(0).appPolicyNo);

		if(orderList.size() >= 2){
			insueNameForce.setText(orderList.get(1).productName);
			moneyForce.setText(orderList.get(1).productPrice);
			datedueForce.setText(orderList.get(1).insuranceEndTime);
			orderId_Force.setText(orderList.get(1).appPolicyNo);
		}
	}

	@Override
	public void onClick(View v) {
		StringBuffer testUrl = new StringBuffer(ApiUrls.policyQueryDetailUrl);
		Intent intent = new Intent();
		switch (v.getId()) {
		// Appends the query to policyQueryDetailUrl. For example, productCode P1 and appPolicyNo
		// A1 give "?productCode=P1&applyPolicyNo=A1&pa18_user_ticket=" followed by whatever
		// CryptoPrefs returns for that key.
		case R.id.insure_status_trade:
			testUrl.append("?productCode=").append(orderList.get(0).productCode)
					.append("&applyPolicyNo=")
					.append(orderList.get(0).appPolicyNo)
					.append("&pa18_user_ticket=")
					.append(CryptoPrefs.getDecrypted(this, "pa18_user_ticket", ""));
			intent.putExtra("url", testUrl.toString());
			intent.putExtra("title", "商业险详情");
			intent.setClass(CarOrderDetailActivity.this, CarDetail.class);
			// SINGLE_TOP keeps a CarDetail that is already on top from being stacked again. The
			// transition override has to come right after startActivity to apply to it.
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_out_right);
			break;
		// The force status view gets a click listener even when its block is hidden. This branch
		// reads entry 1, so it needs the list to hold two entries.
		case R.id.insure_status_force:
			testUrl.append("?productCode=").append(orderList.get(1).productCode)
					.append("&applyPolicyNo=")
					.append(orderList.get(1).appPolicyNo)
					.append("&pa18_user_ticket=")
					.append(CryptoPrefs.getDecrypted(this, "pa18_user_ticket", ""));
			intent.putExtra("url", testUrl.toString());
			intent.putExtra("title", "交强险详情");
			intent.setClass(CarOrderDetailActivity.this, CarDetail.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_out_right);
			break;

		default:
			break;
		}
	}

}
