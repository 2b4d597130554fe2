/*
 * Lists orders as item_order rows, recycling each row through a holder kept in the view tag. Each
 * bind copies the order's product, insurant, dates and price into the row. It then compares the
 * start date with the current time to choose a status label, its colours and which of the two
 * action buttons is shown. New click listeners are attached on every bind, so a recycled row acts
 * on the order it currently shows rather than the one it first displayed.
 */
package com.pingan.carinsure.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pingan.carinsure.R;
import com.pingan.carinsure.bean.ItemOrderBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public final class OrderAdapter extends BaseAdapter {
	private Handler handler;
	Context context;
	ArrayList<ItemOrderBean> orders;
	private boolean loading;
	
	public OrderAdapter(Context context, ArrayList<ItemOrderBean> orders) {
		this.context = context;
		this.orders = orders;
		loading = false;
	}
	
	public final void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem returns the position itself rather than the order, and getItemId always returns
		// 0.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderViewHolder holder;
		View dockerView = convertView;
		if (convertView == null) {
			holder = new OrderViewHolder(this);
			dockerView = LayoutInflater.from(context).inflate(R.layout.item_order, null);
			holder.insuranceType = (TextView) dockerView.findViewById(R.id.order_insurance_type);
			holder.dealType = (TextView) dockerView.findViewById(R.id.order_deal_type);
			holder.orderStatus = (TextView) dockerView.findViewById(R.id.orderStatus);
			holder.insurants = (TextView)dockerView.findViewById(R.id.insurants);
			holder.startTime = (TextView)dockerView.findViewById(R.id.startTime);
			holder.endTime = (TextView)dockerView.findViewById(R.id.endTime);
			holder.actualPay = (TextView)dockerView.findViewById(R.id.actualPay);
			holder.buyAgainButton = (TextView)dockerView.findViewById(R.id.buyAgain);
			holder.continueBuyButton = (TextView)dockerView.findViewById(R.id.continueBuy);;
			dockerView.setTag(holder);
		} else {
			holder = (OrderViewHolder) dockerView.getTag();
		}

		ItemOrderBean item = orders.get(position);
		holder.insuranceType.setText(item.productName);
		holder.dealType.setText("");
		holder.insurants.setText(item.insurant);
		holder.startTime.setText(item.insuranceBeginTime);
		// The begin time is parsed as a date only, so it resolves to midnight at the start of that
		// day in the default time zone. An order beginning today therefore already counts as
		// earlier than now.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		try {
			long currentTime = System.currentTimeMillis();
			long startTime = simpleDateFormat.parse(item.insuranceBeginTime).getTime();
		    // Example: a begin date of yesterday is before now, so the row is marked expired in
		    // grey with only the buy-again button. A begin date next week marks it as awaiting
		    // payment in orange with only the continue button.
		    if(startTime < currentTime){
		        //显示已失效
		    	holder.orderStatus.setText("已失效");
		    	holder.orderStatus.setTextColor(Color.parseColor("#666666"));
		    	holder.insuranceType.setTextColor(Color.parseColor("#666666"));
		    	holder.buyAgainButton.setVisibility(View.VISIBLE);
		    	holder.continueBuyButton.setVisibility(View.GONE);
		    	
		    }else if(startTime > currentTime){
		        //显示待支付
		    	holder.orderStatus.setText("待支付");
		    	holder.orderStatus.setTextColor(Color.parseColor("#ff9966"));
		    	holder.insuranceType.setTextColor(Color.parseColor("#ff9966"));
		    	holder.buyAgainButton.setVisibility(View.GONE);
		    	holder.continueBuyButton.setVisibility(View.VISIBLE);
		    }
		} catch (ParseException e) {
			e.printStackTrace();
		} 
		holder.endTime.setText(item.insuranceEndTime);
		holder.actualPay.setText("￥"+item.productPrice);
		
		//继续购买，直接跳转到支付界面
		holder.continueBuyButton.setOnClickListener(new OrderPayClickListener(this, item, position));
		//再次购买
		holder.buyAgainButton.setOnClickListener(new OrderBuyClickListener(this, item));
		
		return dockerView;
	}
}
