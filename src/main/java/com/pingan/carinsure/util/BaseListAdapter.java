/*
 * Adapts a list to a ListView with one row layout, filling each row through the subclass's
 * convert. getView makes a ViewHolder for a fresh row or reuses the one on a recycled row, then
 * hands it to convert with the item and position. The list is held by reference, not copied.
 */
package com.pingan.carinsure.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over data with one row layout: each row's views are kept in a ViewHolder and
 * filled by convert.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	protected final Context context;
	protected final List<T> data;
	private final int layoutId;

	public BaseListAdapter(Context context, List<T> data, int layoutId) {
		this.context = context;
		this.data = data;
		this.layoutId = layoutId;
	}

	public abstract void convert(ViewHolder holder, T item, int position);

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView asks for no rows and getItem is never
		// reached with null data.
		return data == null ? 0 : data.size();
	}

	@Override
	public T getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder(context, parent, layoutId, position);
		} else {
			// A recycled row's tag is read back as its ViewHolder, and its position is updated
			// because rows move between positions.
			holder = (ViewHolder) convertView.getTag();
			holder.position = position;
		}
		// convert runs for fresh and recycled rows alike, so it must set every view it uses or old
		// values show through.
		convert(holder, getItem(position), position);
		return holder.rootView;
	}
}
