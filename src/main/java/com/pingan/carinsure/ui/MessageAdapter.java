/*
 * Adapter that shows MessageCenterActivity.messages as rows of title, body and creation time.
 * Count and items are read from the activity's list on every call, so the activity changes that
 * list and then notifies the adapter. getView reuses recycled rows through a MessageViewHolder
 * kept in each row's tag.
 */
package com.pingan.carinsure.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pingan.carinsure.R;
import com.pingan.carinsure.bean.MessageCenter;

final class MessageAdapter extends BaseAdapter {
	final MessageCenterActivity activity;

    MessageAdapter(MessageCenterActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        return activity.messages.size();
    }

    @Override
    public final Object getItem(int position) {
        return activity.messages.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
    	MessageViewHolder holder;
        // A row is inflated and its three text views looked up only when the list offers no
        // recycled row; otherwise the holder comes from the tag.
        if (convertView == null) {
            holder = new MessageViewHolder(this);
            LayoutInflater mInflater = LayoutInflater.from(activity.getApplicationContext());
            convertView = mInflater.inflate(R.layout.item_message_center, null);

            holder.titleView = (TextView) convertView.findViewById(R.id.txt_title);
            holder.bodyView = (TextView) convertView.findViewById(R.id.txt_msg_conent);
            holder.timeView = (TextView) convertView.findViewById(R.id.txt_time);

            convertView.setTag(holder);
        } else {
            holder = (MessageViewHolder) convertView.getTag();
        }

        // Every element of messages must be a MessageCenter, or this cast fails.
        MessageCenter message = (MessageCenter) activity.messages.get(position);
        holder.titleView.setText(message.getMsgTitle());
        holder.bodyView.setText(message.getMsgBody());
        holder.timeView.setText(message.getCreatedDate());

        return convertView;
    }
}
