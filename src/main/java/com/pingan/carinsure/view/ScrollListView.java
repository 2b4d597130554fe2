/*
 * ListView that measures itself tall enough to hold all of its rows rather than a height limited
 * by its parent. It also stores an optional ScrollChangedListener given through
 * setOnScrollChangedListener.
 */
package com.pingan.carinsure.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class ScrollListView extends ListView {
	private boolean canScroll = true;
	private ScrollChangedListener mScrollChangedListener = null;

	public ScrollListView(Context context) {
		super(context);
	}

	public ScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measure with the largest height so all items are laid out
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// The height limit is Integer.MAX_VALUE >> 2, which is 536870911, far beyond any screen.
		// With AT_MOST, ListView measures every row and takes their summed height up to that
		// limit, so a list whose rows total 1200 px measures 1200 px tall.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mScrollChangedListener != null) {
			ScrollChangedListener listener = mScrollChangedListener;
		}
	}
	
	public void setOnScrollChangedListener(ScrollChangedListener l) {
		mScrollChangedListener = l;
	}

	@Override
	public void setFilterTouchesWhenObscured(boolean filterTouchesWhenObscured) {
		super.setFilterTouchesWhenObscured(filterTouchesWhenObscured);
	}
}
