/*
 * Opens InsuranceActivity on a payment URL that InsuranceCatalog builds from the order's product
 * name, total, date and order number.
 */
package com.pingan.carinsure.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pingan.carinsure.util.InsuranceCatalog;

final class OrderMultiInsuranceListener implements View.OnClickListener {
    private final OrderMultiPolicyActivity activity;

    OrderMultiInsuranceListener(OrderMultiPolicyActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
      Intent intent = new Intent();
      Bundle bundle = new Bundle();
      // The orderBean fields are read at click time, so the URL uses whatever values the activity
      // holds at that moment.
      String url = InsuranceCatalog
          .buildPayUrl(activity, activity.orderBean.tradeProductName,
              activity.orderBean.orderTotal, activity.orderBean.orderDate,
              activity.orderBean.orderNo);
      // The URL travels to InsuranceActivity in the intent extras under the key "url".
      bundle.putString("url", url);
      intent.putExtras(bundle);
      intent.setClass(activity, InsuranceActivity.class);
      activity.startActivity(intent);
    }
}
