package com.pingan.carinsure.view;

/**
 * ObservableScrollView 的滚动回调: 这一次和上一次的纵向位置.
 */
public interface OnScrollChangeListener {
	void onScrollChanged(int top, int oldTop);
}
