/*
 * Single callback that reports the int value of the newly chosen tab.
 */
package com.pingan.mobilecarinsure.view;

/**
 * TabIndicator的选中监听：传入所选标签的值(年份)
 */
public interface TabChangedListener {
	void onTabChangedListener(int value);
}
