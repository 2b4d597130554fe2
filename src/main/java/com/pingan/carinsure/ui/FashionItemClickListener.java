/*
 * Opens the product behind a tapped row of the home product list. It first records the row's code
 * and name in InsuranceLauncher's static fields, then picks a screen by product code. "00000"
 * starts CarInsuranceActivity with a quote URL, while "MPAY118" and every other code open the URL
 * from buildInsuranceUrl through the navigator. Without a network only a toast is shown.
 */
package com.pingan.carinsure.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.pingan.carinsure.config.ApiUrls;
import com.pingan.carinsure.util.AppHelper;
import com.pingan.carinsure.util.InsuranceLauncher;

final class FashionItemClickListener implements AdapterView.OnItemClickListener {

    private final HomeFragment f;
    /**
     * Created by HomeFragment from the same application context.
     */
    private final com.pingan.carinsure.util.InsuranceLauncher navigator;

    FashionItemClickListener(HomeFragment homeFragment, com.pingan.carinsure.util.InsuranceLauncher insuranceLauncher) {
        this.f = homeFragment;
        navigator = insuranceLauncher;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // position indexes fashionBeans directly, which matches because FashionAdapter is built on
        // that same list.
        if (com.pingan.carinsure.util.AppHelper.isNetworkAvailable(f.context)) {
            // The static fields are set before any branch, so all three paths leave them holding
            // the tapped product.
            com.pingan.carinsure.util.InsuranceLauncher.productCode = f.fashionBeans.get(position).getProductCode();
            com.pingan.carinsure.util.InsuranceLauncher.productName = f.fashionBeans
                    .get(position).getProductName();
            if (f.fashionBeans.get(position).getProductCode()
                    .equals("MPAY118")) {
                String url = InsuranceLauncher.buildInsuranceUrl(
                        f.context, f.fashionBeans.get(position)
                                .getProductCode());
                navigator.openInsuranceWithName(url, f.fashionBeans.get(position)
                        .getProductName());
            } else if (f.fashionBeans.get(position).getProductCode()
                    .equals("00000")) {
                // Example: with channel id C the URL becomes insureOfferCustomerUrl followed by
                // "C&noheader=1".
                String url = new StringBuffer().append(
                        ApiUrls.insureOfferCustomerUrl).append(
                        AppHelper.getChannelId(f.context))
                        .append("&").append("noheader=1").toString();
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                intent.putExtras(bundle);
                intent.setClass(f.context, CarInsuranceActivity.class);
                // SINGLE_TOP reuses a CarInsuranceActivity already at the top instead of stacking
                // another.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // f.context is the application context, so the screen needs a task of its own.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                f.context.startActivity(intent);
            } else {
                String url = InsuranceLauncher.buildInsuranceUrl(
                        f.context, f.fashionBeans.get(position)
                                .getProductCode());
                navigator.openInsuranceWithName(url, f.fashionBeans.get(position)
                        .getProductName());
            }

        } else {
            Toast.makeText(f.context, "网络异常，请检查网络后重试",
                    Toast.LENGTH_SHORT).show();
        }

    }
}
