/*
 * Click handler for one tab of a TopBar: marks page index as current on the bar, then calls
 * setCurrentItem with the same index on bar.mvp.
 */
package com.pingan.order;

import android.view.View;

final class TopBarTabClickListener implements View.OnClickListener {
	final TopBar bar;

	private final int index;

	TopBarTabClickListener(TopBar bar, int index) {
		this.bar = bar;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		bar.setCurrentPage(index);
		bar.mvp.setCurrentItem(index);
	}
}
