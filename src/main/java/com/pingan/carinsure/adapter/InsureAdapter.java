/*
 * Shows insurance beans as rows of the item_we_like layout using the view-holder pattern. A row is
 * inflated and its four views are looked up once, and the holder is kept in the view's tag. Later
 * calls with a recycled view only rebind the icon and texts. Item ids are the row positions.
 */
package com.pingan.carinsure.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pingan.carinsure.R;
import com.pingan.carinsure.bean.ItemInsureBean;

import java.util.ArrayList;

public final class InsureAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<ItemInsureBean> beans;

	public InsureAdapter(Context context, ArrayList<ItemInsureBean> beans) {
		this.context = context;
		this.beans = beans;
	}

	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public Object getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		InsureViewHolder holder;
		View dockerView = convertView;
		if (convertView == null) {
			holder = new InsureViewHolder(this);
			dockerView = LayoutInflater.from(context).inflate(
					R.layout.item_we_like, null);
			holder.image = (ImageView) dockerView.findViewById(R.id.imgInsure);
			holder.name = (TextView) dockerView.findViewById(R.id.insureName);
			holder.info = (TextView) dockerView.findViewById(R.id.insureInfo);
			holder.account = (TextView) dockerView
					.findViewById(R.id.insureAccount);
			dockerView.setTag(holder);
		} else {
			// A recycled row already carries the holder set when it was first inflated, so no view
			// lookups are repeated.
			holder = (InsureViewHolder) dockerView.getTag();
		}

		ItemInsureBean bean = beans.get(position);
		holder.image.setImageResource(bean.resIcon);
		holder.name.setText(bean.insureName);
		holder.info.setText(bean.insureInfo);
		// The price is placed between a yuan sign and a trailing character; for example,
		// insureMoney 99 gives "￥99起".
		holder.account.setText("￥" + bean.insureMoney + "起");

		return dockerView;
	}

}
