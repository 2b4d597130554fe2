/*
 * Starts a new purchase of the product shown in the order details. It stores the product code and
 * name in InsuranceLauncher's static fields. For a code that does not start with "M" it opens the
 * main screen; otherwise it opens an insurance URL built for that code, titled with the product
 * name.
 */
package com.pingan.carinsure.ui;

import android.content.Context;
import android.view.View;

import com.pingan.carinsure.util.ActivityNavigator;
import com.pingan.carinsure.util.InsuranceLauncher;

final class OrderDetailInsureListener implements View.OnClickListener {
    private final OrderDetailActivity activity;

    OrderDetailInsureListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
      InsuranceLauncher launcher = new InsuranceLauncher(activity);
      String productCode = this.activity.orderDetails.applyBase.productCode;
      String productName = this.activity.orderDetails.applyBase.productName;
      // These static fields are set before the branch, so they hold this product even when the
      // main screen is opened.
      InsuranceLauncher.productCode = productCode;
      InsuranceLauncher.productName = productName;

      if (!productCode.startsWith("M")) {
        ActivityNavigator.startMain((Context) this.activity);
      }
      else {
        // result is not used
        productCode.equals("MPAY118");
        String link = InsuranceLauncher.buildInsuranceUrl(activity, productCode);
        launcher.openInsuranceWithName(link, productName);
      }
    }
}
