/*
 * Binds the items of a multi-policy order to rows that show the policy number, the insured person
 * and the amount.
 */
package com.pingan.carinsure.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pingan.carinsure.R;
import com.pingan.carinsure.bean.ItemOrderBean;

import java.util.ArrayList;

public final class PolicyAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Kept by reference from the caller, and getCount and getView index it directly.
	 */
	private ArrayList<ItemOrderBean> items;

	public PolicyAdapter(Context context, ArrayList<ItemOrderBean> items) {
		super();
		this.context = context;
		this.items=items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only inflation is skipped for recycled rows. No holder is cached, so the three text
		// views are looked up again on every bind.
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.item_order_multi_policy, null);
		}
		TextView orderNoTextView=(TextView) convertView.findViewById(R.id.orderNo2);
		TextView insurantTextView=(TextView) convertView.findViewById(R.id.insurant2);
		TextView amountTextView=(TextView) convertView.findViewById(R.id.amount2);
		ItemOrderBean item=items.get(position);
		orderNoTextView.setText(item.policyNo);
		insurantTextView.setText(item.insurant);
		amountTextView.setText(item.productPrice);
		return convertView;
	}

}
