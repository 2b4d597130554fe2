/*
 * Binds orders to rows that show the product, the insured person, the cover period, the price, a
 * status worked out from the begin date, and one of two action buttons. getView reuses an
 * OrderViewHolder kept in the row's tag. On each bind it attaches new click listeners that capture
 * the current order. RepayClickListener and OrderPayClickListener2 read the package-private orders
 * and context fields directly.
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

/**
 * 订单适配器
 * 
 */
public final class OrderAdapter2 extends BaseAdapter {
	private boolean loading;
	ArrayList<OrderBean> orders;
	Context context;
	private Handler handler;

	public OrderAdapter2(Context context, ArrayList<OrderBean> orders) {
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
		final OrderViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new OrderViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.item_order, null);
			viewHolder.productNameView = (TextView) convertView.findViewById(R.id.order_insurance_type);
			viewHolder.dealTypeView = (TextView) convertView.findViewById(R.id.order_deal_type);
			viewHolder.statusView = (TextView) convertView.findViewById(R.id.orderStatus);
			viewHolder.insurantsView = (TextView) convertView.findViewById(R.id.insurants);
			viewHolder.startTimeView = (TextView) convertView.findViewById(R.id.startTime);
			viewHolder.endTimeView = (TextView) convertView.findViewById(R.id.endTime);

			viewHolder.actualPayView = (TextView) convertView.findViewById(R.id.actualPay);
			viewHolder.buyAgainView = (TextView) convertView.findViewById(R.id.buyAgain);
			viewHolder.continueBuyView = (TextView) convertView.findViewById(R.id.continueBuy);
			convertView.setTag(viewHolder);
		} else {

			viewHolder = (OrderViewHolder) convertView.getTag();
		}

		OrderBean order = orders.get(position);
		viewHolder.productNameView.setText(order.tradeProductName);
		// Cleared on each bind so recycled rows carry no earlier text.
		viewHolder.dealTypeView.setText("");
		ItemOrderBean itemOrder = order.itemOrders;
		viewHolder.insurantsView.setText(itemOrder.insurant);
		viewHolder.startTimeView.setText(new StringBuilder().append(itemOrder.insuranceBeginTime).append(" 00:00").toString());
		// The begin day parses to midnight at its start in the default time zone. A begin day
		// already passed shows the grey expired label and only the buy-again button. A future one
		// shows the orange pending-payment label and only the continue button. GONE removes the
		// hidden button from the layout.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
		try {
			long now = System.currentTimeMillis();
			Date date = fmt.parse(itemOrder.insuranceBeginTime);
			long validDate = date.getTime();
			if (validDate < now) {
				viewHolder.statusView.setText("已失效");
				viewHolder.statusView.setTextColor(Color.parseColor("#666666"));
				viewHolder.productNameView.setTextColor(Color.parseColor("#666666"));
				viewHolder.buyAgainView.setVisibility(View.VISIBLE);
				viewHolder.continueBuyView.setVisibility(View.GONE);
			} else if (validDate > now) {
				viewHolder.statusView.setText("待支付");
				viewHolder.statusView.setTextColor(Color.parseColor("#ff9966"));
				viewHolder.productNameView.setTextColor(Color.parseColor("#ff9966"));
				viewHolder.buyAgainView.setVisibility(View.GONE);
				viewHolder.continueBuyView.setVisibility(View.VISIBLE);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		viewHolder.endTimeView.setText(new StringBuilder().append(itemOrder.insuranceEndTime).append(" 24:00").toString());

		viewHolder.actualPayView.setText("￥" + order.itemOrders.productPrice);

		// The listeners are replaced on every bind, so a recycled row acts on the order it now
		// shows and not the one it was inflated for. The continue button pays for this order, and
		// the buy-again button opens its product again.
		viewHolder.continueBuyView.setOnClickListener(new RepayClickListener(this, order, position));
		viewHolder.buyAgainView.setOnClickListener(new OrderPayClickListener2(this,order));

		return convertView;
	}

}
