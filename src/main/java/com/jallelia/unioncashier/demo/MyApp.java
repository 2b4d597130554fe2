/*
 * On start-up it initialises the hybrid frame console, then the cashier with an app id and a
 * config file name, then calls installByNet and updateCashier in that order.
 */
package com.jallelia.unioncashier.demo;

import android.app.Application;

import com.valvabex.hybridframe.Console;
import com.nortetix.pay.union.PAUnionCashier;

public class MyApp extends Application {

	@Override
	public void onCreate() {
		super.onCreate();

		Console.initHybridFrame(this);

		String appId = "YOUR_APP_ID";
		String sdkPropertiesName = "app_000035.config";
		PAUnionCashier.initCashier(this,  appId, sdkPropertiesName);

		PAUnionCashier.installByNet(this);
		PAUnionCashier.updateCashier(this);
	}
	
}
