/*
 * A tab strip for a ViewPager: setInitTitle stores the titles and pager, initview inflates one
 * clickable text per title plus an underline sized to an equal share of the screen, and
 * setViewPage hooks a page listener. During swipes, setLine moves the underline by changing its
 * left margin. setCurrentPage recolours the titles so that only the current one is orange.
 * setInitTitle must come first, because the other methods use text, vchild and mTabline.
 */
package com.pingan.order;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingan.carinsure.R;

import java.util.ArrayList;
import java.util.List;

public class TopBar extends LinearLayout {
	private String[] text; // 每页的标题

	private List<TextView> vchild; // 集合

	private View mTabline;
	/**
	 * One tab's share of the screen width in pixels: 1080 with two titles gives 540.
	 */
	private int mScreen1_3;
	private Context mcontext;
	ViewPager mvp;

	public TopBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mcontext = context;

	}

	public TopBar(Context context) {
		super(context);
		mcontext = context;

	}

	/**
	 * Returns 0 when no context is held.
	 */
	private int getScreenWidth() {
		int windowWidth = 0;
		if (mcontext != null) {
			WindowManager wm = (WindowManager) mcontext
					.getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics outMetrics = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(outMetrics);
			windowWidth = outMetrics.widthPixels;

		}
		return windowWidth;
	}

	// 初始化
	public void initview() {
		vchild = new ArrayList<TextView>();
		LayoutInflater inflater = LayoutInflater.from(mcontext);
		// The outer view, every tab and its text view share this one params object, so the weight
		// set below applies to all of them.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				getScreenWidth(), LayoutParams.WRAP_CONTENT);
		View view = inflater.inflate(R.layout.top2, null);
		view.setLayoutParams(params);

		mTabline = view.findViewById(R.id.id_iv_tabline);
		LinearLayout parent = (LinearLayout) view.findViewById(R.id.parent);
		params.weight = 1.0f;
		for (int i = 0; i < text.length; i++) {
			View view2 = inflater.inflate(R.layout.child, null);
			TextView tv_text = (TextView) view2.findViewById(R.id.tv_text);
			vchild.add(tv_text);
			tv_text.setText(text[i]);

			// mCurrentPageIndex starts at 0, so the first title begins orange.
			if (mCurrentPageIndex == i) {
				tv_text.setTextColor(Color.parseColor("#ff9966"));
			} else {
				tv_text.setTextColor(Color.BLACK);
			}
			// Each listener keeps its tab index i.
			tv_text.setOnClickListener(new TopBarTabClickListener(this,i));
			tv_text.setLayoutParams(params);
			view2.setLayoutParams(params);
			parent.addView(view2);

		}

		// The underline is as wide as one tab. An empty title array would make this divide by
		// zero.
		mScreen1_3 = getScreenWidth() / text.length;
		ViewGroup.LayoutParams lp = mTabline.getLayoutParams();
		lp.width = mScreen1_3;
		mTabline.setLayoutParams(lp);
		addView(view);
	}

	/**
	 * 初始化标题
	 */
	public void setInitTitle(ViewPager vp, String[] title) {
		// The fields are stored first because initview reads text and setViewPage reads mvp.
		text = title;
		mvp = vp;
		initview();
		setViewPage();
	}

	public void setLine(int position, int currentView, float
			positionOffset, int positionOffsetPixels) {
		Log.e("TAG", currentView + " , " + positionOffset + " , "
				+ positionOffsetPixels);

		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabline
				.getLayoutParams();

		// When position equals currentView, the margin is width × (position + offset): with width
		// 540, position 0 and offset 0.5, it is 270.
		if (position == 0 && currentView == 0) {
			lp.leftMargin = (int) (mScreen1_3 * position + mScreen1_3
					* positionOffset);

		} else if (position == 1 && currentView == 0) {

			// When position is one past currentView, the margin is width × (position + offset −
			// 1): position 1 with offset 0.5 also gives 270. Combinations not listed leave the
			// margin unchanged.
			lp.leftMargin = (int) (mScreen1_3 * position + (positionOffset - 1)
					* mScreen1_3);

		} else if (position == 1 && currentView == 1) {

			lp.leftMargin = (int) (mScreen1_3 * position + mScreen1_3
					* positionOffset);

		} else if (position == 2 && currentView == 1) {

			lp.leftMargin = (int) (mScreen1_3 * position + (positionOffset - 1)
					* mScreen1_3);

		} else if (position == 2 && currentView == 2) {

			lp.leftMargin = (int) (mScreen1_3 * position + mScreen1_3
					* positionOffset);

		} else if (position == 3 && currentView == 2) {

			lp.leftMargin = (int) (mScreen1_3 * position + (positionOffset - 1)
					* mScreen1_3);
		} else if (position == 3 && currentView == 3) {

			lp.leftMargin = (int) (mScreen1_3 * position + mScreen1_3
					* positionOffset);

		} else if (position == 4 && currentView == 3) {

			lp.leftMargin = (int) (mScreen1_3 * position + (positionOffset - 1)
					* mScreen1_3);
		} else if (position == 4 && currentView == 4) {

			lp.leftMargin = (int) (mScreen1_3 * position + mScreen1_3
					* positionOffset);
		} else if (position == 5 && currentView == 4) {

			lp.leftMargin = (int) (mScreen1_3 * position + (positionOffset - 1)
					* mScreen1_3);
		}

		// The params are reapplied so that the new margin triggers a layout.
		mTabline.setLayoutParams(lp);

	}

	int mCurrentPageIndex = 0;

	/**
	 * This depends on initview having filled vchild with one view per entry in text.
	 */
	final void setCurrentPage(int item) {
		mCurrentPageIndex = item;

		for (int i = 0; i < text.length; i++) {
			if (item == i) {
				vchild.get(i).setTextColor(Color.parseColor("#ff9966"));
			} else {
				vchild.get(i).setTextColor(Color.BLACK);
			}
		}
	}



	public void setViewPage() {
		// This replaces any listener set earlier on the pager.
		mvp.setOnPageChangeListener(new TopBarPageListener(this));
	}
}
