/*
 * ScrollView that passes the new and previous vertical offsets of each scroll change to an
 * optional OnScrollChangeListener set through setScrollViewListener. The horizontal offsets are
 * not passed on.
 */
package com.pingan.carinsure.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {

	// Qualified so it is not shadowed by the inherited View.OnScrollChangeListener
	private com.pingan.carinsure.view.OnScrollChangeListener scrollViewListener = null;
	private ScrollBottomListener scrollBottomListener = null;

	public ObservableScrollView(Context context) {
		super(context);
	}

	public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}



	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// super runs first, so the ScrollView's own scroll handling finishes before the listener
		// is told.
		super.onScrollChanged(l, t, oldl, oldt);
		// With no listener set, which is the default null, the view scrolls like a plain
		// ScrollView.
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(t, oldt);
		}
	}

	public void setScrollBottomListener(ScrollBottomListener scrollBottomListener) {
		this.scrollBottomListener = scrollBottomListener;
	}
	
	public void setScrollViewListener(com.pingan.carinsure.view.OnScrollChangeListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}
}
