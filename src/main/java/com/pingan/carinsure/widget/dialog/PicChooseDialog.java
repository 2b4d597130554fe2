package com.pingan.carinsure.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.pingan.carinsure.R;

/**
 * Asks where a photo comes from: camera, gallery or cancel. A choice closes the dialog and goes to
 * the listener (views btn_take_photo, btn_pick_photo).
 */
public class PicChooseDialog extends Dialog implements View.OnClickListener {

	private View.OnClickListener listener;

	public PicChooseDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_pic_choose);
		findViewById(R.id.btn_take_photo).setOnClickListener(this);
		findViewById(R.id.btn_pick_photo).setOnClickListener(this);
		findViewById(R.id.btn_pick_cancel).setOnClickListener(this);
	}

	public void setOnItemClickListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (listener != null && v.getId() != R.id.btn_pick_cancel) {
			listener.onClick(v);
		}
	}
}
