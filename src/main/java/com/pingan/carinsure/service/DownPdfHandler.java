/*
 * Turns messages from the download thread into notification updates and control steps on the
 * shared DownPdfService fields, on the thread that created the service. Message 1 carries the
 * bytes downloaded so far and either redraws progress or, at 100%, opens the file. Message -1
 * counts a failure and retries through the start broadcast; -2 broadcasts pause. Notification id 0
 * is the single progress notification.
 */
package com.pingan.carinsure.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.pingan.carinsure.R;

final class DownPdfHandler extends Handler {

	final DownPdfService service;

	DownPdfHandler(DownPdfService downpdfservice) {

		super();
		service = downpdfservice;
	}

	@Override
	public final void handleMessage(Message msg) {

		switch (msg.what) {
		case -2:

			service.sendBroadcast(new Intent(
					"com.pingan.carinsure.service.pdfReceiver.pause"));
			service.notificationManager.notify(0, service.notification);
			break;

		case -1:
			DownPdfService failedService = service;
			failedService.failCount++;
			Log.d(DownPdfService.TAG, "下载失败次数 failure = "
					+ service.failCount);
			// The first failure (failCount 1) triggers one retry through the start broadcast. The
			// second (failCount 2) shows the error, resets the counter so a later download starts
			// fresh, and stops the thread and the notification.
			if (service.failCount > 1) {

				Toast.makeText(service.context, "文件下载失败", Toast.LENGTH_SHORT)
						.show();
				service.failCount = 0;
				if (service.downloadTask != null) {

					service.downloadTask.cancel();
				}
				service.notificationManager.cancel(0);
			} else {

				service.sendBroadcast(new Intent(
						"com.pingan.carinsure.service.pdfReceiver.start"));
				service.notificationManager.notify(0, service.notification);
			}
			break;

		case 1:
			int j = msg.getData().getInt("size");
			// fileSize starts at 1 and is replaced by the downloader's size; for example, 512000
			// of 1024000 bytes gives 0.5 and progress 50.
			float tmp = (float) j / (float) service.fileSize;
			service.progress = (int) (tmp * 100f);
			if (service.progress >= 100) {

				service.notification.contentView.setProgressBar(
						R.id.progressBar1, 100, service.progress, false);
				service.notification.contentView.setTextViewText(
						R.id.textView1, "下载完成");
				service.notificationManager.notify(0, service.notification);
				if (service.downloadTask != null) {

					service.downloadTask.cancel();
				}
				service.openPdf();
			} else {

				service.notification.contentView.setProgressBar(
						R.id.progressBar1, 100, service.progress, false);
				RemoteViews remoteviews = service.notification.contentView;
				int k = R.id.textView1;
				StringBuilder text = new StringBuilder("下载进度    ");
				DownPdfService progressService = service;
				String s = DownPdfService.formatSize(j);
				StringBuilder progressText = text.append(s).append(
						"/");
				DownPdfService totalService = service;
				remoteviews.setTextViewText(k, progressText.append(DownPdfService.formatSize(
						service.fileSize)).toString());
				service.notificationManager.notify(0, service.notification);
			}
			break;
		default:
			break;
		}
	}
}
