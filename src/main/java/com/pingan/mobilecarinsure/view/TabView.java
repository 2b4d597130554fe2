/*
 * A TextView used as one year tab in TabIndicator: it keeps its index for click handling and
 * shrinks to the owning indicator's mMaxTabWidth when it measures wider.
 */
package com.pingan.mobilecarinsure.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pingan.mobilecarinsure.R;

/**
 * 挂件的标签
 *
 */
class TabView extends TextView {

	public TabView(TabIndicator tabIndicator, Context context) {
		super(context, null, R.attr.vpiTabPageIndicatorStyle);
		indicator = tabIndicator;
	}

	int mIndex;

	final TabIndicator indicator;

	public int getIndex() {
		return mIndex;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Re-measure if we went beyond our maximum size.

	
		if (indicator.mMaxTabWidth > 0
				&& getMeasuredWidth() > indicator.mMaxTabWidth) {
			// The second pass forces exactly the cap: a tab measured at 520 with a cap of 400
			// becomes 400.
			super.onMeasure(
					View.MeasureSpec.makeMeasureSpec(indicator.mMaxTabWidth,
							View.MeasureSpec.EXACTLY), heightMeasureSpec);
		}
	}
}
