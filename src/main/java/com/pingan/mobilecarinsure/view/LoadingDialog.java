/*
 * A non-cancelable progress dialog: a spinner beside a line of white text on a translucent dark
 * panel. The text can be changed while the dialog is showing.
 */
package com.pingan.mobilecarinsure.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pingan.mobilecarinsure.R;

/**
 * 加载中对话框：转圈加一行文字
 */
public class LoadingDialog extends Dialog {
	private final TextView textView;

	public LoadingDialog(Context context) {
		super(context, R.style.loading_dialog);
		// Truncates rather than rounds: 16 dp at density 1.33 is 21.28, giving 21 pixels.
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.HORIZONTAL);
		root.setGravity(Gravity.CENTER_VERTICAL);
		root.setBackgroundColor(0xcc000000);
		root.setPadding(pad, pad, pad, pad);
		root.addView(new ProgressBar(context));
		textView = new TextView(context);
		textView.setTextColor(Color.WHITE);
		textView.setPadding(pad, 0, 0, 0);
		textView.setText("加载中...");
		root.addView(textView);
		setContentView(root);
		// Back does not dismiss it, so the caller must call dismiss when loading ends.
		setCancelable(false);
	}

	public void setDialogText(String text) {
		textView.setText(text);
	}

	/**
	 * Sets the text before showing, so the dialog never appears with the previous message.
	 */
	public void show(String text) {
		setDialogText(text);
		show();
	}
}
