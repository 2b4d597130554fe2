/*
 * Downloads one PDF in the background and shows its progress in a custom notification.
 * onStartCommand reads the URL and file name from the intent extras, builds the notification and
 * calls startDownload, which runs a DownloadTask on a new thread. Progress and failures come back
 * through DownPdfHandler. Pause and start broadcasts arrive through PdfActionReceiver, which is
 * registered in onCreate and unregistered in onDestroy. When progress reaches 100, the handler
 * calls openPdf to show the file in the viewer activity.
 */
package com.pingan.carinsure.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.pingan.carinsure.R;
import com.pingan.carinsure.util.AppHelper;
import com.pingan.carinsure.util.FileUtils;
import com.pingan.carinsure.util.pdf.MuPDFActivity;

import java.io.File;
import java.text.DecimalFormat;

/**
 * pdf 文件下载服务
 * 
 */
public class DownPdfService extends Service {
	DownloadTask downloadTask;
	int progress = 0;
	/**
	 * Starts at 1 so the handler's division has a nonzero divisor until DownloadTask stores the
	 * real size.
	 */
	int fileSize = 1;
	Context context;
	Notification notification = null;
	NotificationManager notificationManager = null;
	String downUrl = "";
	String fileName = "";
	private Bundle extras = null;
	/**
	 * Counts failures since the last start command or successful open; DownPdfHandler allows one
	 * retry before resetting it.
	 */
	int failCount = 0;
	Handler handler = new DownPdfHandler(this);
	Thread downloadThread = null;
	private BroadcastReceiver pdfReceiver = new PdfActionReceiver(this);

	/**
	 * Picks the largest unit not above the value and keeps two decimals: 1536 gives "1.50K" and
	 * 512 gives "512.00B". Because the pattern's integer digit is optional, 0 prints as ".00B".
	 */
	public static String formatSize(long s) {
		DecimalFormat df = new DecimalFormat("#.00");
		if (s < 1024) {
			return df.format((double) s) + "B";
		} else if (s < 1048576) {
			return df.format((double) s / 1024) + "K";
		} else if (s < 1073741824) {
			return df.format((double) s / 1048576) + "M";
		} else {
			return df.format((double) s / 1073741824) + "G";
		}
	}

	/**
	 * Called on each start command and on each start broadcast, so a retry builds a new task and
	 * thread instead of resuming the old one. onStartCommand must already have set the
	 * notification fields.
	 */
	final void startDownload() {
		notificationManager.notify(0, notification);
		notification.contentView.setProgressBar(R.id.progressBar1, 100,
				progress, false);
		notification.contentView.setTextViewText(R.id.textView1, "数据初始化中..");
		notificationManager.notify(0, notification);
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {// 判断sd卡是否存在
			File fileDir = new File(FileUtils.pdfDir);// 创建文件目录对象
			if (!fileDir.exists()) { // 是否存在
				fileDir.mkdirs();
			}
			downloadTask = new DownloadTask(DownPdfService.this, downUrl,
					fileDir, fileName);
			downloadThread = new Thread(downloadTask);
			downloadThread.start();
		} else {
			Toast.makeText(this.getApplicationContext(), "sdcarderror",
					Toast.LENGTH_LONG).show();
		}
	}

	final void stopDownload() {
		if (downloadTask != null) {
			downloadTask.pause();
		}
	}

	protected final void openPdf() {
		// The file must exist in the PDF directory and its name must contain ".pdf"; in either
		// branch notification 0 is removed.
		if (FileUtils.pdfExists(fileName) && fileName.contains(".pdf")) {
			Uri dUri = Uri.parse(FileUtils.pdfDir + fileName);
			Intent intent = new Intent(DownPdfService.this, MuPDFActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(dUri);
			startActivity(intent);
			failCount = 0;
			progress = 0;
			notificationManager.cancel(0);
		} else {
			Toast.makeText(this, "该目录没有有效的pdf文件", Toast.LENGTH_SHORT).show();
			notificationManager.cancel(0);
		}
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter intentFilter = new IntentFilter(
				"com.pingan.carinsure.service.pdfReceiver.pause");
		intentFilter.addAction("com.pingan.carinsure.service.pdfReceiver.start");
		registerReceiver(pdfReceiver, intentFilter);
	}

	/**
	 * 停止正在下载的文件
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		this.stopDownload();
		if (pdfReceiver != null) {
			unregisterReceiver(pdfReceiver);
			pdfReceiver = null;
		}
		Log.e(TAG, "onDestory()");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		context = this;
		extras = intent.getExtras(); // 获取传递的数据
		downUrl = extras.getString("downurl");
		fileName = extras.getString("fileName");
		failCount = 0;
		notification = new Notification(R.drawable.icon, "开始下载...",
				System.currentTimeMillis());
		notification.contentView = new RemoteViews(AppHelper.getPackageName(context),
				R.layout.notification_pdf);
		notification.contentView.setProgressBar(R.id.progressBar1, 100, 0,
				false);
		notification.contentView.setTextViewText(R.id.textView1, "进度" + progress
				+ "%");
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		startDownload();
		return START_NOT_STICKY;
	}

	public static final String TAG = DownPdfService.class.getName();
}
