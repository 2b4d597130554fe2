package com.nortetix.pay.union;

import android.app.Activity;

import com.valvabex.hybridframe.base.Event;

/**
 * The cashier's events, kept with the hybrid frame's event record.
 */
public class PAUnionEvent {

	public static void onPaymentResult(Activity activity, String result, String businessCode) {
		Event.getEvent(activity).addNode("PAUnionEvent", "payment " + result + " " + businessCode);
	}
}
