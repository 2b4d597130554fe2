/*
 * Static entry point holding one shared InsuranceOfPhoneUtil: initSDK must run before startVerify,
 * and only the first initSDK call creates it, so market values passed to later calls are ignored.
 */
package com.pingan.insuranceofphone.bussiness;

import android.content.Context;

import com.pingan.insuranceofphone.utils.InsuranceOfPhoneUtil;

public class InsuranceOfPhoneSDK {
	
	private static InsuranceOfPhoneUtil insuranceOfPhoneUtil = null;

	public static void initSDK(String primaryMarket, String secondMarket) {
		if (insuranceOfPhoneUtil == null) {
			insuranceOfPhoneUtil = new InsuranceOfPhoneUtil(primaryMarket,
					secondMarket);
		}
	}
	
	/**
	 * Hands off to the shared util, and throws NullPointerException when initSDK has never been
	 * called.
	 */
	public static void startVerify(Context context){
		if(insuranceOfPhoneUtil!=null){
			insuranceOfPhoneUtil.startVerify(context);
		}else{
			throw new NullPointerException("Please call InsuranceOfPhoneSDK.initSDK(String userName,String idCardNo,String phoneNum,String primaryMarket,String secondMarket) before any action.");
		}
	}
	
}
