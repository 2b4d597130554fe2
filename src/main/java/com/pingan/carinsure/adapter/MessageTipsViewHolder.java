/*
 * Caches the icon, name and count views of one message-tips row for reuse by MessageTipsAdapter.
 */
package com.pingan.carinsure.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class MessageTipsViewHolder {
	final MessageTipsAdapter adapter;
	
	MessageTipsViewHolder(MessageTipsAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	ImageView iconView;
	TextView nameView;
	TextView countView;
}
