/*
 * Passes download progress to the service handler's thread. Each onProgress call wraps the byte
 * count in a what=1 message under the "size" key and sends it to the handler, logging the thread
 * and totals while a download thread is recorded.
 */
package com.pingan.carinsure.service;

import android.os.Message;
import android.util.Log;

import com.pingan.carinsure.util.pdf.DownloadListener;

final class ProgressListener implements DownloadListener {

	final DownloadTask task;

	ProgressListener(DownloadTask downloadtask) {

		super();
		task = downloadtask;
	}

	@Override
	public final void onProgress(int i) {

		Message message = new Message();
		message.what = 1;
		message.getData().putInt("size", i);
		if (task.service.downloadThread != null) {

			Log.d(DownPdfService.TAG,
					"下载  thread id="
							+ task.service.downloadThread.getId() + " "
							+ "name ="+ task.service.downloadThread.getName()
							+ " 下载大小 size = "+ i + "总大小:"
							+ task.service.fileSize);
		}
		task.service.handler.sendMessage(message);
	}
}
