/*
 * Click handler that passes the two strings given at construction, in the same order, to the
 * activity's startPdfDownload.
 */
package com.pingan.carinsure.ui;

import android.view.View;

final class OrderDetailLinkListener implements View.OnClickListener {
    private final String firstText;
    private final String secondText;
    private final OrderDetailActivity activity;

    OrderDetailLinkListener(OrderDetailActivity activity, String first, String second) {
        this.activity = activity;
        firstText = first;
        secondText = second;
    }

    public final void onClick(View view) {
      activity.startPdfDownload(firstText, secondText);
    }
}
