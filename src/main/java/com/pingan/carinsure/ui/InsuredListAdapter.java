/*
 * Adapts the activity's itemList to rows of swipeable SlideViews. A new row is built only when no
 * recycled view is passed in. Every bind then points the item at its row, collapses the row, fills
 * in the name and ID number and attaches a delete listener.
 */
package com.pingan.carinsure.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pingan.carinsure.R;
import com.pingan.carinsure.view.SlideView;

final class InsuredListAdapter extends BaseAdapter {
  final CommonInsuredActivity activity;

  InsuredListAdapter(CommonInsuredActivity activity) {
    this.activity = activity;
  }

  public final int getCount() {
    return activity.itemList.size();
  }

  public final Object getItem(int position) {
    return activity.itemList.get(position);
  }

  public final long getItemId(int position) {
    return position;
  }

  public final View getView(int position, View convertView, ViewGroup parent) {
    // The cast holds because this adapter only ever returns SlideViews, so any recycled view is
    // one.
    SlideView slideView = (SlideView) convertView;
    if (slideView == null) {
      View itemView = activity.getLayoutInflater().inflate(R.layout.list_item, null);
      slideView = new SlideView(activity.getApplication());
      slideView.setContentView(itemView);
      InsuredViewHolder viewHolder = new InsuredViewHolder(activity, slideView);
      slideView.setOnSlideListener(activity);
      slideView.setTag(viewHolder);
    }

    InsuredViewHolder holder = (InsuredViewHolder) slideView.getTag();
    InsuredItem item = activity.itemList.get(position);
    item.slideView = slideView;
    // Collapsing the row on every bind keeps a recycled row that was swiped open for another item
    // from staying open.
    item.slideView.shrink();

    holder.carTypeView.setText(item.name);
    holder.carNumberView.setText(item.idNo);

    holder.holder.setOnClickListener(new InsuredDeleteClickListener(this, position, item));

    return slideView;
  }

  /**
   * The byte argument is ignored; this constructor delegates to the one-argument constructor.
   */
  InsuredListAdapter(CommonInsuredActivity activity, byte unused) {
    this(activity);
  }
}
