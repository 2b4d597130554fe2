/*
 * Handles the buy-again button of an order row. On click it copies the order's product code and
 * name into InsuranceLauncher's static fields. It then either starts the main screen or opens a
 * product page under the product name.
 */
package com.pingan.carinsure.adapter;

import android.content.Context;
import android.view.View;

import com.pingan.carinsure.bean.ItemOrderBean;
import com.pingan.carinsure.util.ActivityNavigator;
import com.pingan.carinsure.util.InsuranceLauncher;

final class OrderBuyClickListener implements View.OnClickListener {
    final OrderAdapter orderAdapter;
    private final ItemOrderBean order;

    OrderBuyClickListener(OrderAdapter orderAdapter, ItemOrderBean order) {
        this.orderAdapter = orderAdapter;
        this.order = order;
    }

    @Override //android.view.View.OnClickListener
    public final void onClick(View view) {
        InsuranceLauncher launcher = new InsuranceLauncher(this.orderAdapter.context);
        InsuranceLauncher.productCode = this.order.productCode;
        InsuranceLauncher.productName = this.order.productName;
        // Codes that do not start with "M" go to the main screen. For every other code, a product
        // URL is built from the code and opened under the product name; the "MPAY118" code takes
        // its own branch to do this.
        if (!InsuranceLauncher.productCode.startsWith("M")) {
            ActivityNavigator.startMain((Context) this.orderAdapter.context);
        } else if (InsuranceLauncher.productCode.equals("MPAY118")) {
            launcher.openInsuranceWithName(
                    InsuranceLauncher.buildInsuranceUrl(this.orderAdapter.context, InsuranceLauncher.productCode),
                            InsuranceLauncher.productName);
        } else {
            launcher.openInsuranceWithName(InsuranceLauncher.buildInsuranceUrl(this.orderAdapter.context, InsuranceLauncher.productCode),
                            InsuranceLauncher.productName);
        }
    }
}
