/*
 * Caches one city row's header and name views so getView skips repeated lookups.
 */
package com.pingan.mobilecarinsure.main;

import android.widget.TextView;

/**
 * 类描述：显示ListAdapter布局
 */
class ViewHolder {

    ViewHolder(ListAdapter listAdapter) {

        this.listAdapter = listAdapter;
    }

    final ListAdapter listAdapter;

    TextView alpha;

    TextView name;
}
