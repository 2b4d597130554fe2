/*
 * Drives order cancellation on the thread that created it. Code 100 reads commodityNos and
 * position from the Bundle and opens a confirm dialog whose listener sends the request. The reply
 * comes back here as 512, which removes row arg1 and refreshes the adapter, or as 513, which shows
 * a failure toast.
 */
package com.pingan.order;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pingan.carinsure.util.CustomDialog;

final class CancelOrderHandler extends Handler {
	final PendingOrderFragment owner;

	CancelOrderHandler(PendingOrderFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 100:
			String commodityNos = msg.getData().getString("commodityNos");
			String position = msg.getData().getString("position");

			// 确认取消，发出取消订单请求，
			CustomDialog.showDoubleButtonDialog(owner.getActivity(), "确认删除该订单?",
					new ConfirmCancelClickListener(this, position, commodityNos), null);
			break;


		case 512:
			//重新取list的position值,用于更新UI层
			int positionC = msg.arg1;
			// remove(int) shifts later rows down, so arg1 must still name the same row as when the
			// cancel was requested.
			owner.orders.remove(positionC);
			owner.orderAdapter.notifyDataSetChanged();
			Toast.makeText(owner.context, "取消订单成功", Toast.LENGTH_SHORT)
					.show();
			break;
		case 513:
			Toast.makeText(owner.context, "取消订单失败", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}
