/*
 * A dialog showing the loading_dialog layout with one line of text that callers set through
 * setDialogText. Touches outside the dialog do not close it.
 */
package com.pingan.carinsure.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.pingan.carinsure.R;

/**
 * 加载中对话框: 转圈和一行提示文字.
 */
public class LoadingDialog extends Dialog {

	private TextView textView;

	public LoadingDialog(Context context) {
		super(context, R.style.loading_dialog);
		setContentView(R.layout.loading_dialog);
		// The layout must contain loading_text, or setDialogText fails on a null view.
		textView = (TextView) findViewById(R.id.loading_text);
		setCanceledOnTouchOutside(false);
	}

	public void setDialogText(String text) {
		textView.setText(text);
	}
}
