/*
 * Background service that downloads an app update. onStartCommand reads the URL and update message
 * from the start intent and builds a notification with a 0–100 progress bar. It then runs
 * ApkDownloadTask on a new thread; that task and DownloadHandler are both constructed with this
 * service and can reach its package fields (progress, savePath, nManager, context). installApk
 * opens the downloaded file with the system package installer, cancels the notification and exits
 * the app.
 */
package com.pingan.carinsure.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import com.pingan.carinsure.InsuranceAppcation;
import com.pingan.carinsure.R;

import java.io.File;

public class DownloadService extends Service {

    Context context;
    
    boolean bl = false;
    
    int istatus = 0;
    
    int progress = 0;
    
    Notification n = null;
    
    NotificationManager nManager = null;
    
    String savePath = "";
    private Bundle bundle = null;
    String downurl = null;
    private String updatemsg = null;

    public static String getFileName(String url) {
        return url.substring(url.lastIndexOf("/") + 1);
    }

    // 安装下载好的apk
    static void installApk(DownloadService service) {
        // The file name comes from downurl, so the download must have saved the file under
        // savePath with that same name.
        File apkFile = new File(service.savePath + File.separator + getFileName(service.downurl));
        Log.e("--installApk--", apkFile.toString());
        // If the file is missing, nothing happens and the notification stays.
        if (apkFile.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Log.e("----", "开始安装程序,安装文件地址=" + apkFile.getAbsolutePath());
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            // NEW_TASK is required because the installer is started from a service context, not an
            // Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            service.context.startActivity(intent);
            // Notification 34 is removed before the app exits.
            service.nManager.cancel(34);
            InsuranceAppcation.getInstance().exitApp();
        }
    }
    
    /**
     * Hands downurl to whichever app handles ACTION_VIEW for it. context is set only in
     * onStartCommand, so this must not run before the service has started.
     */
    public final void openDownloadUrl() {
        Intent it = new Intent();
        it.setAction(Intent.ACTION_VIEW);
        it.setData(android.net.Uri.parse(downurl));
        context.startActivity(it);
    }
    
    Handler handler = new DownloadHandler(this);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    
    private Runnable run = new ApkDownloadTask(this);

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        context = this;
        // The extras are read only on the first start. Later starts keep the first bundle, URL and
        // message even if their intents differ.
        if (bundle == null) {
            bundle = intent.getExtras();
        }
        if (downurl == null) {
            downurl = bundle.getString("downurl");
        }
        if (updatemsg==null) {
            updatemsg = bundle.getString("updatemsg");
        }
        // 通知栏显示所用到的图标
        n = new Notification(R.drawable.icon, "开始更新版本...", System.currentTimeMillis());
        // 通知栏的布局文件
        n.contentView = new RemoteViews(AppHelper.getPackageName(context), R.layout.notification);
        // 设置进度条0-100，初始进度值0
        n.contentView.setProgressBar(R.id.progressBar1, 100, 0, false);
        // progress is still 0 here, so the label starts at "进度0%".
        n.contentView.setTextViewText(R.id.textView1, "进度" + progress + "%");
        // 通知栏管理器
        nManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // 实现下载并刷新进度条的方法
        new Thread(run).start();
        // The value 2 is START_NOT_STICKY, so the system does not recreate the service with a null
        // intent after killing it. Each call starts another thread running the same task object.
        return 2;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("--DownloadService--", "onDestory()");
    }
}
