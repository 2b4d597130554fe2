/*
 * On confirm, POSTs a cancel request for one order. The reply goes through CancelOrderCallBack to
 * the fragment behind owner, together with the row position that the later list update needs.
 */
package com.pingan.order;

import android.view.View;

import com.pingan.carinsure.config.ApiUrls;
import com.pingan.carinsure.util.CryptoPrefs;
import com.pingan.carinsure.util.RequestParams;

import net.tsz.afinal.FinalHttp;

final class ConfirmCancelClickListener implements View.OnClickListener {
	final CancelOrderHandler owner;
	private final String commodityNo;
	private final String position;

	ConfirmCancelClickListener(CancelOrderHandler owner, String position, String commodityNo) {
		this.owner = owner;
		this.commodityNo = commodityNo;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		final StringBuffer sb1 = new StringBuffer();
		// Example: commodityNo "A1" gives the URL orderUrl + "/A1".
		sb1.append(ApiUrls.orderUrl).append("/").append(commodityNo);
		RequestParams params = new RequestParams();
		// owner.owner is the PendingOrderFragment; the decrypted user ticket is the only parameter
		// sent.
		params.put("pa18_user_ticket", CryptoPrefs.getDecrypted(owner.owner.context, "pa18_user_ticket", ""));
		FinalHttp fh = new FinalHttp();
		fh.post(sb1.toString(), params, new CancelOrderCallBack(owner.owner, position));
	}
}
