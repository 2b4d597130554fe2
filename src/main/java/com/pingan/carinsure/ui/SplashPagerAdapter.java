/*
 * Pages a ViewPager through the view list of SplashAnimActivity. The page count is the list size,
 * and each page is added to the pager when instantiated and removed when destroyed. No paging
 * state is saved or restored.
 */
package com.pingan.carinsure.ui;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Each page object is the view itself, taken from s.views, so isViewFromObject compares by
 * identity.
 */
final class SplashPagerAdapter extends PagerAdapter {

    private final SplashAnimActivity s;

    public SplashPagerAdapter(SplashAnimActivity splashAnimActivity) {
        this.s = splashAnimActivity;
    }

    /**
     * Removes by position from s.views, so the list must not change while its pages are attached.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(s.views.get(position));
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public int getCount() {
        return s.views.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // The PagerAdapter default is POSITION_UNCHANGED, so notifyDataSetChanged keeps existing
        // pages in place.
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(s.views.get(position));
        return s.views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * saveState returns null, so this has nothing to read back.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View container) {
    }
}
