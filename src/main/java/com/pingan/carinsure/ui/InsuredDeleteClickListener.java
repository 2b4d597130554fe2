/*
 * Deletes one insured person from a list row: it collapses the row, removes the item from the
 * shown list, refreshes the adapter and then asks the activity to delete the entry by insuredId.
 */
package com.pingan.carinsure.ui;

import android.view.View;

import com.pingan.carinsure.R;
import com.tendcloud.tenddata.TCAgent;

final class InsuredDeleteClickListener implements View.OnClickListener {
  private final int position;

  private final InsuredItem item;

  final InsuredListAdapter adapter;

  /**
   * position and item are fixed when getView binds the row; each bind creates a new listener, so
   * they match the list as last shown.
   */
  InsuredDeleteClickListener(InsuredListAdapter adapter, int position, InsuredItem item) {
    this.adapter = adapter;
    this.position = position;
    this.item = item;
  }

  public final void onClick(View v) {
    // 埋点
    TCAgent.onEvent(adapter.activity, adapter.activity.getString(R.string.eventID_commonInsure), adapter.activity.getString(R.string.td_commonInsure_del));
    item.slideView.shrink();
    adapter.activity.itemList.remove(position);
    adapter.activity.insuredAdapter.notifyDataSetChanged();
    adapter.activity.deleteInsured(item.insuredId);
  }
}
