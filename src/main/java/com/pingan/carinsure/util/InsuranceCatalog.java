/*
 * Holds a static list of nine product type names, builds the payment page URL, and maps a product
 * type to one of four categories.
 */
package com.pingan.carinsure.util;

import android.content.Context;

import com.pingan.carinsure.config.ApiUrls;

import java.util.ArrayList;

public final class InsuranceCatalog {
	
	public static ArrayList<String> insuranceTypes;
	
	static {
		// The field is still null when the static initializer runs, so the list is filled once per
		// class load.
		if (insuranceTypes == null) {
			insuranceTypes = new ArrayList<String>();
			insuranceTypes.add("交通意外险");
			insuranceTypes.add("平安驾驶人意外险");
			insuranceTypes.add("全车无忧");
			insuranceTypes.add("航空延误险");
			insuranceTypes.add("航空意外险");
			insuranceTypes.add("国内自驾游保险");
			insuranceTypes.add("国内自助游保险");
			insuranceTypes.add("境外旅游保险—全球");
			insuranceTypes.add("个人资金帐户损失险");
		}
	}
	
	public static String buildPayUrl(Context context, String orderName, String orderTotal, String orderDate, 
			String orderNos) {
		// Parameters are appended straight after insureBankListUrl without URL encoding, and the
		// login mobile comes from the decrypted userName preference, defaulting to empty.
		StringBuffer payUrl = new StringBuffer().append(ApiUrls.insureBankListUrl);
		String mediaSource = AppHelper.getChannelId(context);
		String userName = CryptoPrefs.getDecrypted(context, "userName", "");
		payUrl.append("pay_ms").append("=").append("nst-mobile-app-sh").append("&")
				.append("mediasource").append("=").append(mediaSource).append("&")
				.append("orderName").append("=").append(orderName).append("&")
				.append("orderTotal").append("=").append(orderTotal).append("&")
				.append("orderDate").append("=").append(orderDate).append("&")
				.append("orderNos").append("=").append(orderNos).append("&")
				.append("loginMobile").append("=").append(userName).append("&")
				.append("mt").append("=").append("mapp").append("#page1");
		
		return payUrl.toString();
	}
	
	public static String classifyInsurance(String productType) {
		String[] typeTab = new String[] { "安全随行", "更多保险", "快乐旅游", "钱包安全" };
		
		String type = "";
		// Most tests ask whether productType is a substring of a known name, so an empty string
		// lands in typeTab[0]; the third test is the reverse and catches any type containing that
		// name. A null productType throws NullPointerException.
		if (!"交通意外险".contains(productType) 
				&& !"平安驾驶人意外险".contains(productType) 
				&& !productType.contains("全车无忧")) {
			// For example, the fourth catalog name fails every first-group test, matches here and
			// yields typeTab[1]; a type matching no group falls through to typeTab[3].
			if (!"航空延误险".contains(productType) && !"航空意外险".contains(productType)) {
				if (!"国内自驾游保险".contains(productType) && !"国内自助游保险".contains(productType)
						&& !"境外旅游保险—全球".contains(productType)) {
					"个人资金帐户损失险".contains(productType);
					type = typeTab[3];
				} else {
					type = typeTab[2];
				}
			} else {
				type = typeTab[1];
			}
		} else {
			type = typeTab[0];
		}
		
		return type;
	}

}
