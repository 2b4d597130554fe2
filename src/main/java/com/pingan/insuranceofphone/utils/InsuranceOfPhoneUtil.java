/*
 * Keeps the two market strings given at init and passes them to WebActivity as Intent extras named
 * primaryMarket and secondMarket.
 */
package com.pingan.insuranceofphone.utils;

import android.content.Context;
import android.content.Intent;

import com.pingan.insuranceofphone.web.WebActivity;

public class InsuranceOfPhoneUtil {

	private String primaryMarket;
	private String secondMarket;

	public InsuranceOfPhoneUtil(String primaryMarket, String secondMarket) {
		this.primaryMarket = primaryMarket;
		this.secondMarket = secondMarket;
	}

	/**
	 * The given context both builds and launches the Intent.
	 */
	public void startVerify(Context context) {
		Intent intent = new Intent(context, WebActivity.class);
		intent.putExtra("primaryMarket", primaryMarket);
		intent.putExtra("secondMarket", secondMarket);
		context.startActivity(intent);
	}
}
