/*
 * Handles the buy-again button of an order row by opening the ordered product again or, for
 * product codes that do not start with 'M', the main screen.
 */
package com.pingan.carinsure.adapter;

import android.view.View;

import com.pingan.carinsure.bean.OrderBean;
import com.pingan.carinsure.util.ActivityNavigator;
import com.pingan.carinsure.util.InsuranceLauncher;

final class OrderPayClickListener2 implements View.OnClickListener {
	final OrderAdapter2 adapter;
	private final OrderBean bean;

	OrderPayClickListener2(OrderAdapter2 adapter, OrderBean bean) {
		super();
		this.adapter = adapter;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
		InsuranceLauncher iLaucher = new InsuranceLauncher(adapter.context);
		// The product code and name go into static fields of InsuranceLauncher, so the values
		// outlive this click. They are set before the branch that reads them.
		InsuranceLauncher.productCode = bean.itemOrders.productCode;
		InsuranceLauncher.productName = bean.itemOrders.productName;
		if (!InsuranceLauncher.productCode.startsWith("M")) {
			ActivityNavigator.startMain(adapter.context);
		} else {
			// the result of this check is not used
			InsuranceLauncher.productCode.equals("MPAY118");
			iLaucher.openInsuranceWithName(InsuranceLauncher.buildInsuranceUrl(adapter.context, InsuranceLauncher.productCode),
					InsuranceLauncher.productName);
		}
	}

}
