/*
 * Pager adapter backed by the activity's fragments list. The page count is the list's size and
 * each page is the entry at that position, cast to Fragment, so the list must hold only fragments.
 */
package com.pingan.order;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

final class TabPagerAdapter extends FragmentPagerAdapter {
	final MyNewOrder1Activity activity;

	TabPagerAdapter(MyNewOrder1Activity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return (Fragment) activity.fragments.get(position);
	}

}
