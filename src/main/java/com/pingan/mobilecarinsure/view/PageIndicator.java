/*
 * A page indicator is itself a ViewPager page-change listener that binds to a pager, optionally at
 * a start page, and relays events onward.
 */
package com.pingan.mobilecarinsure.view;

import android.support.v4.view.ViewPager;

/**
 * 与ViewPager联动的指示器
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
	void setViewPager(ViewPager view);

	void setViewPager(ViewPager view, int initialPosition);

	void setCurrentItem(int item);

	void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

	void notifyDataSetChanged();
}
