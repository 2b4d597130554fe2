/*
 * Handles messages on behalf of a DownloadService, using its progress, notification manager and
 * the fields it holds. Message 0 installs the package and stops the service. Message 1 redraws the
 * progress. Messages 3 and 4 show a failure toast, remove notification 34 and stop the service.
 * Any other message does nothing.
 */
package com.pingan.carinsure.util;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pingan.carinsure.R;

/**
 * 安装包下载的进度和结果: 0 下载完成安装, 1 刷新通知栏进度, 3/4 下载失败.
 */
final class DownloadHandler extends Handler {

	final DownloadService service;

	DownloadHandler(DownloadService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			DownloadService.installApk(service);
			service.stopSelf();
			break;
		case 1:
			// The bar's maximum is 100, so service.progress is read as a percent; for example, 42
			// fills the bar to 42 and shows "进度42%".
			service.n.contentView.setProgressBar(R.id.progressBar1, 100, service.progress, false);
			service.n.contentView.setTextViewText(R.id.textView1, "进度" + service.progress + "%");
			service.nManager.notify(34, service.n);
			break;
		case 3:
		case 4:
			Toast.makeText(service, "下载失败!", Toast.LENGTH_SHORT).show();
			service.nManager.cancel(34);
			service.stopSelf();
			break;
		default:
			break;
		}
	}
}
