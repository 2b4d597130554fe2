/*
 * Shows a horizontally scrolling row of year tabs. initTabIndicator fills CONTENT with consecutive
 * years and appends one TabView per year to mTabLayout, so a year's index in CONTENT is also its
 * tab's position. setCurrentItem marks one child selected and posts a TabScrollRunnable for it,
 * first removing any runnable still pending. onMeasure derives mMaxTabWidth, which each TabView
 * reads to cap its own width, and re-applies the selection when an exact width changes. The
 * ViewPager callbacks and setters are empty.
 */
package com.pingan.carinsure.customcalendar;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.pingan.carinsure.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TabIndicator extends HorizontalScrollView implements TabIndicatorHost {

	private final View.OnClickListener mTabClickListener;

	private IcsLinearLayout mTabLayout;

	Runnable mTabSelector;

	// 初始化显示的Tab项
	private int mSelectedTabIndex = 0;

	/** Tab Index Item定义 */
	int[] CONTENT;

	/**
	 * Per-tab width cap read by TabView.onMeasure. Only a positive value caps, so the initial 0
	 * and the -1 set in onMeasure both leave tabs at their natural width.
	 */
	int mMaxTabWidth;

	public TabIndicator(Context context) {
		this(context, null);
	}

	public TabIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTabClickListener = new TabClickListener(this);
		setHorizontalScrollBarEnabled(false);

		mTabLayout = new IcsLinearLayout(context, R.attr.vpiTabPageIndicatorStyle);
		addView(mTabLayout, new ViewGroup.LayoutParams(WRAP_CONTENT, MATCH_PARENT));
	}

	/** 添加Tab Item **/
	private void addTab(int index, CharSequence text, int iconResId) {
		TabView tabView = new TabView(this, getContext());
		tabView.mIndex = index;
		tabView.setFocusable(true);
		tabView.setOnClickListener(mTabClickListener);
		tabView.setText(text);

		if (iconResId != 0) {
			tabView.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
		}

		mTabLayout.addView(tabView, new LinearLayout.LayoutParams(0, MATCH_PARENT, 1));
	}

	private void animateToTab(final int position) {
		final View tabView = mTabLayout.getChildAt(position);
		if (mTabSelector != null) {
			removeCallbacks(mTabSelector);
		}
		mTabSelector = new TabScrollRunnable(this, tabView);
		post(mTabSelector);
	}

	/**
	 * Linear search of CONTENT, which initTabIndicator must have set. For 2010..2014 it returns 3
	 * for 2013, and 0 both for 2010 and for a year not in the range, such as 2020.
	 */
	public int getSelectedIndex(int year) {
		for (int i = 0; i < CONTENT.length; i++) {
			if (year == CONTENT[i]) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * End is exclusive here, so (2010, 2015) yields 2010..2014, five tabs. Equal bounds give no
	 * tabs, and end < begin throws NegativeArraySizeException.
	 */
	public void initTabIndicator(int begin, int end) {
		CONTENT = new int[end - begin];
		for (int i = 0, k = begin; k < end; k++) {
			CONTENT[i] = k;
			i++;
		}

		for (int i = 0; i < CONTENT.length; i++) {
			addTab(i, CONTENT[i] + "", 0);
		}

	}

	/**
	 * End is inclusive here, so (2010, 2015, ...) yields six tabs, 2010..2015. dateStr must not be
	 * null.
	 */
	public void initTabIndicator(int begin, int end, int year, String dateStr) {
		CONTENT = new int[end - begin + 1];
		for (int i = 0, k = begin; k <= end; k++) {
			CONTENT[i] = k;
			i++;
		}

		for (int i = 0; i < CONTENT.length; i++) {
			addTab(i, CONTENT[i] + "", 0);
		}

		// A year past end selects the last tab. Otherwise the tab is chosen from dateStr or the
		// clock, not from year. If no tab matches, mSelectedTabIndex keeps its previous value.
		if (year <= end) {
			if (dateStr.equals("")) {
				String currDateStr = new SimpleDateFormat("yyyy").format(new Date(System.currentTimeMillis()));
				for (int i = 0; i < CONTENT.length; i++) {
					if (currDateStr.equals(CONTENT[i] + "")) {
						mSelectedTabIndex = i;
						return;
					}
				}
			} else {
				// Takes the text before the first '-', e.g. "2013-05-01" gives "2013". A non-empty
				// dateStr with no '-' makes substring(0, -1) throw.
				String selectedYear = dateStr.substring(0, dateStr.indexOf("-"));
				for (int i = 0; i < CONTENT.length; i++) {
					if (selectedYear.equals(CONTENT[i] + "")) {
						mSelectedTabIndex = i;
						return;
					}
				}
			}
		} else {
			mSelectedTabIndex = CONTENT.length - 1;
		}

	}

	public void notifyDataSetChanged() {
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		final boolean lockedExpanded = widthMode == MeasureSpec.EXACTLY;
		setFillViewport(lockedExpanded);

		final int childCount = mTabLayout.getChildCount();
		// Example: width 1000 in EXACTLY or AT_MOST mode gives a cap of 400 with six tabs (40%)
		// and 500 with two. One tab or UNSPECIFIED mode gets -1, meaning no cap.
		if (childCount > 1 && (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
			if (childCount > 2) {
				mMaxTabWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.4f);
			} else {
				mMaxTabWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
			}
		} else {
			mMaxTabWidth = -1;
		}

		final int oldWidth = getMeasuredWidth();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int newWidth = getMeasuredWidth();

		if (lockedExpanded && oldWidth != newWidth) {
			// Recenter the tab display if we're at a new (scrolled) position
			setCurrentItem(mSelectedTabIndex);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {

	}

	/**
	 * An item outside the child range deselects every tab and queues no runnable, but is still
	 * stored as the selected index.
	 */
	public void setCurrentItem(int item) {
		mSelectedTabIndex = item;
		final int tabCount = mTabLayout.getChildCount();
		for (int i = 0; i < tabCount; i++) {
			final View child = mTabLayout.getChildAt(i);
			final boolean isSelected = (i == item);
			child.setSelected(isSelected);
			if (isSelected) {
				animateToTab(item);
			}
		}
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {

	}

	public void setViewPager(ViewPager view) {

	}

	public void setViewPager(ViewPager view, int initialPosition) {

	}

	OnTabChangedListener tabChangedListener;
	int prevSelected = -1;

	public void setOnTabChangedListener(OnTabChangedListener listener) {
		tabChangedListener = listener;
	}

}
