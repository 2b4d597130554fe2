/*
 * Opens insurance product pages in InsuranceActivity and runs the request chain that leads to
 * them. requestInsuranceInfo posts the user ticket, and InsuranceCallback then either opens the
 * page or calls startLoadTask. That task's UserInfoRequest reports to callbackHandler, and
 * MessageHandler answers 260 by calling requestInsuranceInfo again. productName, productCode and
 * resultJson are static, so every instance and buildProductUrl share one current product.
 */
package com.pingan.carinsure.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.pingan.carinsure.config.ApiUrls;
import com.pingan.carinsure.ui.InsuranceActivity;
import com.pingan.carinsure.view.LoadingDialog;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public final class InsuranceLauncher {
	
	/**
	 * Each row is a name and code pair; the array holds a single product.
	 */
	public static String[][] products = {{"全车无忧险", "MPAY118"}};
	
	public static String productName;
	public static String productCode;
	public static String resultJson;
	
	public Context context;
	public LoadingDialog loadingDialog;
	
	/**
	 * Created per instance, so MessageHandler calls back into this launcher's context and dialog.
	 */
	public Handler callbackHandler = new MessageHandler(this);
	
	public static Handler sharedHandler = new EmptyHandler();
	
	public InsuranceLauncher(Context context) {
		this.context = context;
		this.loadingDialog = new LoadingDialog(context);
	}
	
	/**
	 * Values are appended verbatim after insureIndexV2Url, with the login mobile taken from the
	 * decrypted userName preference, or empty if absent; the URL ends with the #page1 fragment.
	 */
	public static String buildInsuranceUrl(Context context, String productCode) {
		StringBuffer insureUrl = new StringBuffer().append(ApiUrls.insureIndexV2Url);
		String mediaSource = AppHelper.getChannelId(context);
		String userName = CryptoPrefs.getDecrypted(context, "userName", "");
		insureUrl.append("productcode").append("=").append(productCode).append("&")
				.append("mediasource").append("=").append(mediaSource).append("&")
				.append("loginMobile").append("=").append(userName)
				.append("#page1");
		
		return insureUrl.toString();
	}
	
	/**
	 * Reads the static productName and productCode, so they must be set first or the text null is
	 * appended.
	 */
	public static String buildProductUrl() {
		StringBuffer productUrlBuffer = new StringBuffer(ApiUrls.shareUrl);
		productUrlBuffer.append("?flag=" + 1)
				.append("&productName=" + productName)
				.append("&productcode=" + productCode);
		
		Log.e("---------test--------------", "strBUfferUrl = " + productUrlBuffer.toString());
		
		return productUrlBuffer.toString();
	}
	
	public void requestInsuranceInfo() {
		FinalHttp fh = new FinalHttp();
		RequestParams params = new RequestParams();
		params.put("pa18_user_ticket", CryptoPrefs.getDecrypted(context, "pa18_user_ticket", ""));
		
		AjaxCallBack<Object> callback = new InsuranceCallback(this);
		fh.post(ApiUrls.queryCommonInsuredUrl, params, callback);
	}
	
	public void openInsurance(String productCode) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("url", buildInsuranceUrl(context, productCode));
		intent.putExtras(bundle);
		
		intent.setClass(context, InsuranceActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
	}
	
	/**
	 * The first argument goes in unchanged as the url extra; NEW_TASK lets this start from a
	 * non-Activity context.
	 */
	public void openInsuranceWithName(String productcode, String product) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("url", productcode);
		bundle.putString("productName", product);
		intent.putExtras(bundle);
		intent.setClass(context, InsuranceActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	public void startLoadTask() {
		UserInfoRequest request = new UserInfoRequest(context, callbackHandler);
		request.requestUserInfo();
	}
	
}
