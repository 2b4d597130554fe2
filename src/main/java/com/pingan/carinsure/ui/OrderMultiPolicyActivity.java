/*
 * Shows one multi-policy order. onCreate reads the OrderBean passed in the launching intent, fills
 * the header views with its product name, order number, date and total, and lists
 * orderBean.itemOrder through a PolicyAdapter. A tap on any row opens the order detail screen
 * through ActivityNavigator. The activity adds itself to the InsuranceAppcation list in onCreate
 * and removes itself in onDestroy, so those two calls stay paired.
 */
package com.pingan.carinsure.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pingan.carinsure.BaseActivity;
import com.pingan.carinsure.InsuranceAppcation;
import com.pingan.carinsure.R;
import com.pingan.carinsure.adapter.PolicyAdapter;
import com.pingan.carinsure.bean.OrderBean;
import com.pingan.carinsure.util.ActivityNavigator;

public class OrderMultiPolicyActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private TextView insureNameView;
	private TextView orderNoView;
	private TextView insureDateView;
	private TextView totalMoneyView;
	private ListView policyListView;
	private PolicyAdapter orderItemAdapter;
	OrderBean orderBean = null;
	private LinearLayout gotoBuyLayout;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super.onBackPressed finishes the activity first, and Android expects the exit animation
		// to be overridden right after finish, so this order matters.
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		InsuranceAppcation.getInstance().addActivity(this);
		titleBar.leftBackListener(new OrderMultiCloseListener(this));
		titleBar.setTitle(getString(R.string.policy));
		inflateContent(R.layout.activity_order_multi_policy);

		Intent intent =  this.getIntent();;

		Bundle bundle = intent.getExtras();

		// Precondition: the launching intent carries extras with a serializable OrderBean under
		// the key orderBean, because its fields are read directly below.
		orderBean = (OrderBean) bundle.getSerializable("orderBean");

		insureNameView = (TextView) findViewById(R.id.textviewInsureName);
		orderNoView = (TextView) findViewById(R.id.insureOrderNo);
		insureDateView =(TextView) findViewById(R.id.insureDate);
		totalMoneyView  = (TextView) findViewById(R.id.mTotalMoney);
		gotoBuyLayout   = (LinearLayout) findViewById(R.id.linGotoBuy);
		gotoBuyLayout.setOnClickListener(new OrderMultiInsuranceListener(this));

		insureNameView.setText(orderBean.tradeProductName);
		orderNoView.setText(orderBean.orderNo);
		insureDateView.setText(orderBean.orderDate);
		// The total gets a yuan sign and a space, so an orderTotal of 120.00 shows as ￥ 120.00.
		totalMoneyView.setText("￥ " + orderBean.orderTotal);

		policyListView = (ListView) findViewById(R.id.orderMultiPolicyList);
		orderItemAdapter = new PolicyAdapter(OrderMultiPolicyActivity.this, orderBean.itemOrder);//创建适配器对象
		policyListView.setAdapter(orderItemAdapter); //listview设置适配器，加载数据
		orderItemAdapter.notifyDataSetChanged();

		policyListView.setOnItemClickListener(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		InsuranceAppcation.getInstance().removeActivity(this);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

		Bundle orderBundle = new Bundle();
		// The detail bundle carries the pending-order flag, the id and productCode of
		// orderBean.itemOrders, and the fixed status 待支付.
		orderBundle.putString("order_intent_flag", "pending_order_status");
		orderBundle.putString("orderNo", orderBean.itemOrders.id);
		orderBundle.putString("productCode", orderBean.itemOrders.productCode);
		orderBundle.putString("status", "待支付");
		ActivityNavigator.startOrderDetail(OrderMultiPolicyActivity.this, orderBundle);
	}
}
