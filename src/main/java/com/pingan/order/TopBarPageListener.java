/*
 * Connects a ViewPager's page events to TopBar. Each scroll callback passes TopBar's current page
 * index together with the pager's position, offset fraction and pixel offset to setLine, and a
 * completed page selection calls setCurrentPage.
 */
package com.pingan.order;

final class TopBarPageListener implements
        android.support.v4.view.ViewPager.OnPageChangeListener {
    final TopBar topBar;

    TopBarPageListener(TopBar paramTopBar) {
        this.topBar = paramTopBar;
    }

    /**
     * Changes in scroll state need no action here.
     */
    @Override
    public final void onPageScrollStateChanged(int paramInt) {
    }

    @Override
    public final void onPageScrolled(int paramInt1, float paramFloat,
                                     int paramInt2) {
        this.topBar.setLine(this.topBar.mCurrentPageIndex, paramInt1,
                paramFloat, paramInt2);
    }

    @Override
    public final void onPageSelected(int paramInt) {
        this.topBar.setCurrentPage(paramInt);
    }
}
