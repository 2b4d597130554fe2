/*
 * Subclass of AjaxParams whose constructor only calls the no-argument parent constructor.
 */
package com.pingan.mobilecarinsure.utils;

import android.content.Context;

import net.tsz.afinal.http.AjaxParams;

/**
 * 车险报价请求的参数
 */
public class MyAjaxParams extends AjaxParams {

	public MyAjaxParams(Context context) {
		super();
	}
}
