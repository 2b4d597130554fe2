/*
 * Binds a list of orders to rows that show the plate, the cover period and a status worked out
 * from the begin date. getView inflates a row only when no recycled view is given. It stores a
 * CarOrderViewHolder as the view's tag, reads it back on reuse, and then fills the fields from the
 * order at that position.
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
import com.pingan.carinsure.bean.OrderBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public final class CarOrderAdapter extends BaseAdapter {
	/**
	 * Kept by reference from the caller, and getCount and getView read it directly, so rows follow
	 * its current contents.
	 */
	private ArrayList<OrderBean> orders;
	private Handler handler;
	private Context context;
	private boolean loading;

	public CarOrderAdapter(Context context, ArrayList<OrderBean> orders) {
		super();
		this.context = context;
		this.orders = orders;
		loading = false;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final CarOrderViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new CarOrderViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.item_car_order, null);
			viewHolder.plateView = (TextView) convertView.findViewById(R.id.plate);
			viewHolder.dealTypeView = (TextView) convertView.findViewById(R.id.order_deal_type);
			viewHolder.statusView = (TextView) convertView.findViewById(R.id.orderStatus);
			
			viewHolder.startTimeView = (TextView) convertView.findViewById(R.id.startTime);
			viewHolder.endTimeView = (TextView) convertView.findViewById(R.id.endTime);
			convertView.setTag(viewHolder);
		} else {

			viewHolder = (CarOrderViewHolder) convertView.getTag();
		}

		OrderBean order = orders.get(position);
		viewHolder.plateView.setText(order.tradeLicence);
		// Cleared on every bind so a recycled row does not keep earlier text.
		viewHolder.dealTypeView.setText("");
		ItemOrderBean itemOrder = order.itemOrders;
		viewHolder.startTimeView.setText(new StringBuilder().append(itemOrder.insuranceBeginTime).append(" 24:00").toString());
		// The begin date is parsed as a day, giving midnight at its start in the default time
		// zone. A begin day earlier than the current instant gets the grey expired label, and a
		// later one gets the orange pending-payment label, on both the status and the plate.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
		try {
			long now = System.currentTimeMillis();
			Date date = fmt.parse(itemOrder.insuranceBeginTime);
			long validDate = date.getTime();
			if (validDate < now) {
				viewHolder.statusView.setText("已失效");
				viewHolder.statusView.setTextColor(Color.parseColor("#666666"));
				viewHolder.plateView.setTextColor(Color.parseColor("#666666"));
			} else if (validDate > now) {
				viewHolder.statusView.setText("待支付");
				viewHolder.statusView.setTextColor(Color.parseColor("#ff9966"));
				viewHolder.plateView.setTextColor(Color.parseColor("#ff9966"));
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		viewHolder.endTimeView.setText(new StringBuilder().append(itemOrder.insuranceEndTime).append(" 24:00").toString());


		return convertView;
	}

}
