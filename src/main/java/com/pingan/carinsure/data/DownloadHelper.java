/*
 * Shows a confirm dialog through AppUtil's dialog setters, and on confirm starts DownloadService
 * with the stored url and message. offer must run before onConfirm, because the extras come from
 * the fields that offer sets.
 */
package com.pingan.carinsure.data;

import android.app.Activity;
import android.content.Intent;

import com.pingan.carinsure.R;
import com.pingan.carinsure.util.AppUtil;
import com.pingan.carinsure.util.DialogCallback;
import com.pingan.carinsure.util.DialogListener;
import com.pingan.carinsure.util.DownloadService;

/**
 * Offers a newer build of the app: OK hands its address to util.DownloadService, which downloads
 * and installs it.
 */
public class DownloadHelper implements DialogListener {

	private final Activity activity;
	private String url;
	private String message;

	public DownloadHelper(Activity activity) {
		this.activity = activity;
	}

	public void offer(String url, String message) {
		this.url = url;
		this.message = message;
		// Registered before showDialog so that a confirm of this dialog reaches onConfirm; the
		// cast gives the null argument the DialogCallback type.
		AppUtil.setDialogListener(this);
		AppUtil.setDialogCallback((DialogCallback) null);
		AppUtil.showDialog(activity, activity.getString(R.string.button_ok), activity.getString(R.string.button_cancel), message);
	}

	@Override
	public void onConfirm() {
		Intent intent = new Intent(activity, DownloadService.class);
		// The url and message are the ones saved by the latest offer call.
		intent.putExtra("downurl", url);
		intent.putExtra("updatemsg", message);
		activity.startService(intent);
	}
}
