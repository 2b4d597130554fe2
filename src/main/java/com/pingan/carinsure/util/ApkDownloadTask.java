/*
 * Downloads service.downurl into the app's private InsuranceShop directory, updating the service's
 * notification and sending progress codes to its handler. It reads and writes DownloadService
 * fields directly, so savePath, progress, istatus and bl are shared with whoever handles those
 * messages. The codes it sends are 1 when the percentage rises, 0 when the stream ends at 100, 3
 * on a short stream or any other error, and 4 for a malformed URL.
 */
package com.pingan.carinsure.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.pingan.carinsure.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

final class ApkDownloadTask implements Runnable {
	
	final DownloadService service;
	
	ApkDownloadTask(DownloadService service) {
		this.service = service;
	}

	@Override
	public void run() {
		// Both branches use the same getDir path; only the unmounted branch also runs chmod 755 on
		// it.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			service.savePath = service.context.getDir("InsuranceShop",
					Context.MODE_PRIVATE).getPath();
		} else {
			File filesDir = service.context.getDir("InsuranceShop",
					Context.MODE_PRIVATE);
			if (!filesDir.exists()) {
				filesDir.mkdirs();
			}
			service.savePath = filesDir.getPath();
			String[] chmodCmd = new String[] { "chmod", "755",
					service.savePath };
			ProcessBuilder builder = new ProcessBuilder(chmodCmd);
			try {
				builder.start();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		Log.e("--SavePath--", service.savePath);
		
		service.nManager.notify(34, service.n);
		service.n.contentView.setProgressBar(R.id.progressBar1, 0, service.progress, false);
		service.n.contentView.setTextViewText(R.id.textView1, "数据初始化中..");
		service.nManager.notify(34, service.n);
		
		InputStream is = null;
		FileOutputStream os = null;
		try {
			URL url = new URL(service.downurl);
			
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// Identity encoding keeps the bytes read equal to the Content-Length used for the
			// percentage.
			conn.setRequestProperty("Accept-Encoding", "identity");
			conn.connect();
			int contentLength = conn.getContentLength();
			// With no known length there is no percentage to compute, so openDownloadUrl takes
			// over and nothing is written.
			if (contentLength == -1) {
				service.openDownloadUrl();
				return;
			}
			
			is = conn.getInputStream();
			String apkFile = new StringBuilder(service.savePath).append(File.separator)
					.append(DownloadService.getFileName(service.downurl)).toString();
			Log.e("--apkFile--", apkFile);
			
			File file = new File(apkFile);
			if (!file.exists()) {
				file.createNewFile();
			}
			
			String[] chmodCmd = new String[] { "chmod", "644", apkFile };
			ProcessBuilder builder = new ProcessBuilder(chmodCmd);
			try {
				builder.start();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			os = new FileOutputStream(file, false);
			
			byte[] b = new byte[1024];
			int len = 0;
			do {
				int j = is.read(b);
				// The final read returns -1, so len drops by one: for 2048 bytes it ends at 2047,
				// and ceil turns 99.95 back into 100.
				len += j;
				service.progress = (int) Math.ceil(((float) len / contentLength) * 100);
				if (service.progress > service.istatus) {
					service.handler.sendEmptyMessage(1);
				}
				service.istatus = service.progress;
				if (j <= 0) {
					if (service.progress == 100) {
						service.handler.sendEmptyMessage(0);
					} else {
						service.handler.sendEmptyMessage(3);
					}
					break;
				}
				os.write(b, 0, j);
			} while (!service.bl);
			os.flush();
			is.close();
			os.close();
		} catch (MalformedURLException e) {
			service.handler.sendEmptyMessage(4);
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			service.handler.sendEmptyMessage(3);
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
}
