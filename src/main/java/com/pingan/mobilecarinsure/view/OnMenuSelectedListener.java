/*
 * Receives the list view where the pick happened, plus its row and column positions.
 */
package com.pingan.mobilecarinsure.view;

import android.view.View;

/**
 * DropDownMenu的选中监听：rowIndex为所选行，columnIndex为所在的菜单列
 */
public interface OnMenuSelectedListener {
	void onSelected(View listView, int rowIndex, int columnIndex);
}
