/*
 * Builds a horizontally scrolling row of year tabs and reports the chosen year to a
 * TabChangedListener. An initTabIndicator call fills CONTENT with consecutive years and adds one
 * TabView per year to mTabLayout, so a tab's index is also its index into CONTENT. A click goes
 * through mTabClickListener to setCurrentItem, which marks that tab selected and posts a scroll
 * that centers it, then passes the year to the listener if the tab differs from the last one
 * clicked. onMeasure sets mMaxTabWidth, which each TabView reads to cap its own width. The
 * ViewPager callbacks are empty.
 */
package com.pingan.mobilecarinsure.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.pingan.mobilecarinsure.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A horizontally scrolling row of tabs; clicking a tab reports its value to the listener.
 */
public class TabIndicator extends HorizontalScrollView
        implements PageIndicator {
    /**
     * Holds the TabView children in the same order as CONTENT, so one index serves setCurrentItem,
     * animateToTab and the click handler.
     */
    private IcsLinearLayout mTabLayout;

    /**
     * The centering scroll that is still queued, kept so that a newer selection can cancel it
     * before it runs.
     */
    Runnable mTabSelector;


    /**
     * Set by setCurrentItem or by the four-argument initTabIndicator, and reapplied by onMeasure
     * when the width changes.
     */
    private int mSelectedTabIndex = 0;
    /**
     * Starts at -1 so the first click always notifies; initTabIndicator does not touch it.
     */
    int prevSelected = -1;

    private final View.OnClickListener mTabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            TabView tabView = (TabView)view;
            setCurrentItem(tabView.getIndex());
            //解决同一个item 重复点击问题
            if(tabView.getIndex() != prevSelected){
                tabChangedListener.onTabChangedListener(CONTENT[tabView.getIndex()]);
            }
            prevSelected = tabView.getIndex();

        }
    };

    public TabIndicator(Context context) {
        this(context, null);
    }

    public TabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);

        mTabLayout = new IcsLinearLayout(context, R.attr.vpiTabPageIndicatorStyle);
        addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    int[] CONTENT;
    /**
     * Years run from startYear up to endYear, excluding endYear: 2010 and 2013 give 2010, 2011,
     * 2012 and three tabs, while equal years give none. The selection is left unchanged.
     */
    public void initTabIndicator(int startYear, int endYear) {
        final int len = endYear - startYear;
        CONTENT = new int[len];
        int i = 0, j = 0;
        for (i = startYear; i < endYear; i++) {
            CONTENT[j] = i;
            j++;
        }

        for (i = 0; i < CONTENT.length; i++) {
            this.addTab(i, CONTENT[i] + "", 0);
        }
    }

    /**
     * 设置初始化
     * @param i 	//传入起始年份
     * @param j 	//传入结束年份（包含）
     * @param k 	//大于结束年份时选中最后一项
     * @param string	//为空时选中当前年份，否则选中"-"前的年份
     */
    public void initTabIndicator(int i , int j , int k ,String string) {
        // The end year is included here: 2010 and 2012 give a length of 3.
        CONTENT = new int[j - i + 1];	//长度等于每年的个数
        int m = 0, n = 0;
        for (m = i; m <= j; m++) {
            CONTENT[n] = m;
            n++;
        }

        for (m = 0; m < CONTENT.length; m++) {
            this.addTab(m, CONTENT[m] + "", 0);
        }

        // Only mSelectedTabIndex is stored here; no child is marked selected until setCurrentItem
        // runs, for example through the recenter in onMeasure.
        if(k <=j){						  //如果k不大于结束年份
            if(string.equals("")){		//string为空时按当前年份选中
                // The current year is formatted as four digits and compared with each tab's
                // decimal text. If no tab matches, mSelectedTabIndex keeps its earlier value.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
                String year = sdf.format(new Date(System.currentTimeMillis()));
                for (int l = 0; l < CONTENT.length; l++) {
                    if(year.equals(CONTENT[l] + "")){
                        mSelectedTabIndex = l;
                        return;
                    }
                }
            }else{	//按string中"-"前的年份选中
                // For example, "2014-05" yields "2014".
                String year = string.substring(0, string.indexOf("-")) ;
                for (int l = 0; l < CONTENT.length; l++) {
                    if(year.equals(CONTENT[l] + "")){
                        mSelectedTabIndex = l;
                        return;
                    }
                }
            }

        }else{
            mSelectedTabIndex = CONTENT.length - 1;	//k大于结束年份时选中最后一项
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

    @Override
    public void setViewPager(ViewPager view) {
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
    }

    @Override
    public void notifyDataSetChanged() {
    }

    @Override
    public void setCurrentItem(int item) {
        // Exactly the child at item is marked selected and the others are cleared; an item outside
        // the tab range clears every tab and scrolls nowhere.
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
    /**
     * 根据显示年份，获取选中下标位置
     * @param year  显示年份
     * @return index  下标位置
     */
    public int getSelectedIndex(int year){
        // Returns 0 both for a year that is not present and for the first tab.
        int index = 0;
        for(int i=0;i<CONTENT.length;i++){
            if(year==CONTENT[i]){
                index = i;
                break;
            }
        }
        return index;
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
    }

    /**
     * Width 0 with weight 1 lets the tabs share the row equally when the viewport is filled. An
     * iconResId of 0 means no drawable, and every call here passes 0.
     */
    private void addTab(int index, CharSequence text, int iconResId) {
        final TabView tabView = new TabView(this, getContext());
        tabView.mIndex = index;
        tabView.setFocusable(true);
        tabView.setOnClickListener(mTabClickListener);
        tabView.setText(text);
        if (iconResId != 0) {
            tabView.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
        }
        mTabLayout.addView(tabView, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // The viewport is filled only for an exact width, so the weights stretch the tabs to that
        // width.
        final boolean lockedExpanded = widthMode == MeasureSpec.EXACTLY;
        setFillViewport(lockedExpanded);

        final int childCount = mTabLayout.getChildCount();
        // With more than two tabs each is capped at 40% of the width (1000px gives 400). Two tabs
        // get half each (500). One tab or an unspecified width gives -1, meaning no cap.
        if (childCount > 1 &&
                (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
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

        // On the first measure oldWidth is 0, so this also applies a selection stored earlier by
        // initTabIndicator.
        if (lockedExpanded && oldWidth != newWidth) {
            // Recenter the tab display if we're at a new (scrollable) size.
            setCurrentItem(mSelectedTabIndex);
        }
    }

    public void setOnTabChangedListener(TabChangedListener listener) {
        tabChangedListener = listener;
    }

    /**
     * The scroll is posted so that it runs after layout, when getLeft and getWidth hold real
     * values; a previously queued scroll is removed first.
     */
    private void animateToTab(final int position) {
        final View tabView = mTabLayout.getChildAt(position);
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
        mTabSelector = new Runnable() {
            public void run() {
                // Centers the tab. A tab at left 600 and width 200 in a 400-wide view gives 600 -
                // (400 - 200)/2 = 500.
                final int scrollPos = tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2;
                smoothScrollTo(scrollPos, 0);
                mTabSelector = null;
            }
        };
        post(mTabSelector);
    }

    TabChangedListener tabChangedListener;
    /**
     * Package-visible so that TabView.onMeasure can read it; -1 or 0 disables the cap.
     */
    int mMaxTabWidth;
}
