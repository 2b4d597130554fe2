/*
 * Adds no behavior: its two constructors pass through to MessagePullToListview, so it takes the
 * same listener.
 */
package com.pingan.carinsure.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pull-to-refresh list of com.pingan.mobilecarinsure.view, taking a OnRefreshListener2.
 */
public class MyMessagePullToListview extends MessagePullToListview {

	public MyMessagePullToListview(Context context) {
		super(context);
	}

	public MyMessagePullToListview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
