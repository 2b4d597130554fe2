/*
 * Binds each FashionBean of the home product list into a fragment_item_fashion row. The image
 * comes through the fragment's imageLoader, then the title and description text are set, and the
 * divider line is hidden on the last row. The data is the fragment's fashionBeans, so
 * HomeMessageHandler's notifyDataSetChanged redraws these rows.
 */
package com.pingan.carinsure.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pingan.carinsure.R;
import com.pingan.carinsure.bean.FashionBean;

import java.util.List;

final class FashionAdapter extends com.pingan.carinsure.util.BaseListAdapter {

    private final HomeFragment f;

    FashionAdapter(HomeFragment fragment, Context context, List data) {
        super(context, data, R.layout.fragment_item_fashion);
        f = fragment;
    }

    @Override
    public void convert(com.pingan.carinsure.util.ViewHolder holder, Object item, int position) {
        // Items are cast to FashionBean; an item of another type would throw ClassCastException
        // here.
        FashionBean b = (FashionBean) item;
        ImageView iv = (ImageView) holder.findView(R.id.iv);
        LinearLayout v = (LinearLayout) holder.findView(R.id.line);
        // the last item has no divider line
        if (position == data.size() - 1) {
            v.setVisibility(View.INVISIBLE);
        }
        f.imageLoader.display(iv, b.getImageUrl());
        holder.setText2(R.id.title, b.getProductName()).setText2(R.id.content, b.getProductDesc());
    }
}
