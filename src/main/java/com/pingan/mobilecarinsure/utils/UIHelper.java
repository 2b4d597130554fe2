/*
 * Builds a confirm/cancel dialog in code, in the loading_dialog style: a white vertical panel with
 * the message above a right-aligned button row.
 */
package com.pingan.mobilecarinsure.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingan.mobilecarinsure.R;

public class UIHelper {

	/**
	 * 显示带"确定""取消"两个按钮的提示框；按下按钮时先关闭提示框，再调用对应的监听
	 */
	public static void showCustomDialog(Context context, String msg, final View.OnClickListener okListener,
			final View.OnClickListener cancelListener) {
		final Dialog dialog = new Dialog(context, R.style.loading_dialog);
		int pad = dp(context, 16);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		root.setPadding(pad, pad, pad, pad);
		root.setMinimumWidth(dp(context, 280));

		TextView message = new TextView(context);
		message.setText(msg);
		message.setTextColor(0xff333333);
		message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		root.addView(message);

		LinearLayout buttons = new LinearLayout(context);
		buttons.setGravity(Gravity.RIGHT);
		buttons.setPadding(0, pad, 0, 0);
		Button cancel = new Button(context);
		cancel.setText(context.getString(R.string.mc_cancel));
		Button ok = new Button(context);
		ok.setText(context.getString(R.string.mc_confirm));
		// Cancel is added first, so it sits to the left of OK in the right-aligned row.
		buttons.addView(cancel);
		buttons.addView(ok);
		root.addView(buttons);

		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is closed before the listener runs, and the listener receives the
				// clicked button as its View. With a null listener the button only closes the
				// dialog.
				dialog.dismiss();
				if (okListener != null) {
					okListener.onClick(v);
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (cancelListener != null) {
					cancelListener.onClick(v);
				}
			}
		});
		// Not cancelable, so Back does not close it; only the two buttons can.
		dialog.setCancelable(false);
		dialog.setContentView(root);
		dialog.show();
	}

	private static int dp(Context context, int dp) {
		// Adding 0.5 before truncation rounds to the nearest pixel: 10 dp at density 2.75 is 27.5
		// + 0.5 = 28.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
