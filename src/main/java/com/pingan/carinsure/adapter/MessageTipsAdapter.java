/*
 * Binds message categories to rows that show an icon, a name and an unread-count badge. getView
 * reuses a MessageTipsViewHolder stored in the row's tag and sets the badge's text and visibility
 * from the item's count string.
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
import com.pingan.carinsure.bean.MappMessageTips;

import java.util.ArrayList;

public final class MessageTipsAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<MappMessageTips> tips;

	public MessageTipsAdapter(Context context, ArrayList<MappMessageTips> tips) {
		super();
		this.context = context;
		this.tips = tips;
	}

	@Override
	public int getCount() {
		return tips.size();
	}

	@Override
	public Object getItem(int position) {
		return tips.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MessageTipsViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_me_count, null);
			viewHolder = new MessageTipsViewHolder(this);
			viewHolder.iconView = (ImageView) convertView.findViewById(R.id.typeImageView);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.typeTextView);
			viewHolder.countView = (TextView) convertView.findViewById(R.id.countTextView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MessageTipsViewHolder) convertView.getTag();
		}
		// Any exception while binding, such as a count that is not a number, is caught, and fields
		// not yet set keep what the recycled row had.
		if (convertView != null) {
			try {
				MappMessageTips messageTips = tips.get(position);
				viewHolder.iconView.setImageResource(messageTips.getResId());
				viewHolder.nameView.setText(messageTips.getItemName());
				if (messageTips.getMsgCount() != null && !messageTips.getMsgCount().equals("")) {
					int count = Integer.parseInt(messageTips.getMsgCount());
					// Counts from 1 to 99 are shown as given, 150 shows as '...', and zero or a
					// negative count hides the badge. INVISIBLE keeps the badge's space, so the
					// layout does not move.
					if (count > 0 && count <= 99) {
						viewHolder.countView.setText(messageTips.getMsgCount());
						viewHolder.countView.setVisibility(View.VISIBLE);
					} else if (count > 99) {
						viewHolder.countView.setText("...");
						viewHolder.countView.setVisibility(View.VISIBLE);
					} else {
						viewHolder.countView.setVisibility(View.INVISIBLE);
					}
				} else {
					// A null or empty count hides the badge in the same way.
					viewHolder.countView.setVisibility(View.INVISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return convertView;
	}

}
