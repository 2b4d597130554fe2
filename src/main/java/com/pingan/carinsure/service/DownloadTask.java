/*
 * Runnable executed on the service's download thread. It creates a PdfDownloader for the URL,
 * target directory and file name, stores the reported size in the service, and runs the download
 * with a ProgressListener. Any exception raised here becomes a -1 message on the service handler,
 * which counts the failure. pause and cancel both raise the downloader's stopped flag and clear
 * the service's thread reference; only cancel also interrupts the thread.
 */
package com.pingan.carinsure.service;

import android.util.Log;

import com.pingan.carinsure.R;
import com.pingan.carinsure.util.pdf.DownloadListener;
import com.pingan.carinsure.util.pdf.PdfDownloader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.UnknownHostException;

final class DownloadTask implements Runnable {

	final DownPdfService service;
	private PdfDownloader downloader;
	DownloadListener listener;
	private String url;
	private File targetFile;
	private String fileName;

	public DownloadTask(DownPdfService downpdfservice, String s, File file,
			String s1) {

		super();
		service = downpdfservice;
		downloader = null;
		listener = new ProgressListener(this);
		url = s;
		targetFile = file;
		fileName = s1;
	}

	public final void pause() {

		try {
			if (downloader != null) {

				// Signals the downloader to stop; unlike cancel, the thread itself is not
				// interrupted here.
				downloader.stopped = true;
				downloader = null;
			}
			if (service.downloadThread != null) {

				Log.d(DownPdfService.TAG, "停止下载  thread id="
						+ service.downloadThread.getId() + " name ="
						+ service.downloadThread.getName());
				service.downloadThread = null;
			}
		} catch (Exception exception) {

			exception.printStackTrace();
		}
	}

	public final void cancel() {
		try {
			if (downloader != null) {

				downloader.stopped = true;
				downloader = null;
			}
			if (service.downloadThread != null) {

				Log.d(DownPdfService.TAG, "停止下载  thread id="
						+ service.downloadThread.getId() + " name ="
						+ service.downloadThread.getName());
				// Interrupting lets a thread blocked in an interruptible wait end early.
				service.downloadThread.interrupt();
				service.downloadThread = null;
			}
		} catch (Exception exception) {

			exception.printStackTrace();
		}
	}

	@Override
	public final void run() {
		try {
			if (false){
				throw new InterruptedException();
			}
			downloader = new PdfDownloader(service
					.getApplicationContext(), url, targetFile, fileName);
			// Must be stored before download starts, because progress messages divide by
			// service.fileSize.
			service.fileSize = downloader.fileSize;
			service.notification.contentView.setProgressBar(R.id.progressBar1,
					100, service.progress, false);
			downloader.download(listener);
		} catch (NullPointerException e) {

			e.printStackTrace();
			// Every catch clause sends the same -1 message, so all failure kinds share one retry
			// count in DownPdfHandler.
			service.handler.sendMessage(service.handler.obtainMessage(-1));
		} catch (InterruptedException e) {
			e.printStackTrace();
			service.handler.sendMessage(service.handler.obtainMessage(-1));
		} catch (UnknownHostException e) {
			e.printStackTrace();
			service.handler.sendMessage(service.handler.obtainMessage(-1));
		} catch (RuntimeException e) {
			e.printStackTrace();
			service.handler.sendMessage(service.handler.obtainMessage(-1));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			service.handler.sendMessage(service.handler.obtainMessage(-1));
		} catch (IOException e) {
			e.printStackTrace();
			service.handler.sendMessage(service.handler.obtainMessage(-1));
		} catch (Exception e) {
			e.printStackTrace();
			service.handler.sendMessage(service.handler.obtainMessage(-1));
		}
	}
}
