/*
 * Checks the server for a newer app version and drives the resulting prompts. checkVersion shows
 * the loading dialog, sets checking, and asks ListLoader to fill versionList and report to
 * UpdateHandler. The handler copies the first entry into versionChecker and decides which dialog
 * to show. The dialog buttons' listeners then read newVersionDialog, manual, context and
 * versionChecker, and may call startDownloadService. A manual value of 1 marks a user-started
 * check and 0 an automatic one; only automatic checks honor the ignore timestamp.
 */
package com.pingan.carinsure.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pingan.carinsure.R;
import com.pingan.carinsure.bean.VersionChecker;
import com.pingan.carinsure.config.ApiUrls;
import com.pingan.carinsure.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public final class VersionUpdater {

    Context context;
    
    VersionChecker versionChecker;
    /**
     * newVersionDialog is assigned by showUpdateDialog and cancelled by its button listeners.
     * progressDialog is cancelled by UpdateHandler on message 6.
     */
    Dialog newVersionDialog, progressDialog;
    boolean forceUpdate;

    List<VersionChecker> versionList = new ArrayList<VersionChecker>();

    /** 是否正在检查版本 */
    boolean checking = false;
    /** 是否手动提示升级 */
    int manual = 0;


    private static VersionUpdater instance;

    private LoadingDialog loadingDialog;
    
    private VersionUpdater(Context context, Dialog loadingDialog, int manual) {
        this.context = context;
        // The dialog argument must be a LoadingDialog or null; any other type throws
        // ClassCastException.
        this.loadingDialog = (LoadingDialog) loadingDialog;
        this.manual = manual;
        if (this.loadingDialog != null) {
            this.loadingDialog.setDialogText(context.getString(R.string.versionupdating));
        }
    }

    
    
    public static synchronized VersionUpdater getInstance(Context context, Dialog loadingDialog,
            int manual) {
        return instance == null ? new VersionUpdater(context, loadingDialog, manual) : instance;
    }

    /** 启动下载服务 */
    static void startDownloadService(VersionUpdater updater) {
        // versionChecker must already be set by a successful check. The extras use the "downurl"
        // and "updatemsg" keys that DownloadService reads.
        Intent intent = new Intent(updater.context, DownloadService.class);
        Bundle bundle = new Bundle();
        bundle.putString("downurl", updater.versionChecker.getUpdateUrl());
        bundle.putString("updatemsg", updater.versionChecker.getUpdateMsg());
        intent.putExtras(bundle);
        updater.context.startService(intent);
    }

    /**
     * 检查版本
     */
    public final void checkVersion() {
        // The loading dialog is shown even while a check is running; the checking flag alone
        // prevents a second request.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        if (!this.checking) {
            this.checking = true;
            ListLoader<VersionChecker> loader = new ListLoader<VersionChecker>(handler,loadingDialog,context);
            RequestParams params = new RequestParams();
            // The version name is sent under the key "versionCode".
            params.put("versionCode", AppHelper.getAppVersionName(context));
            params.put("sourceType", "ANDROID");
            loader.requestList(ApiUrls.versionUpdateUrl, params,versionList, VersionChecker.class);
        }
    }

    /**
     * Initialized with the fields, before the constructor body runs, so this object must be built
     * on a Looper thread.
     */
    private Handler handler = new UpdateHandler(this);
    
    /** 更新新版本的dialog */
    public final void showUpdateDialog(String updatemsg) {
        RelativeLayout mView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.dialog_version_new, null);
        // 忽略
        Button leftButton = (Button) mView.findViewById(R.id.btn_ignore);
        // 升级
        Button rightButton = (Button) mView.findViewById(R.id.btn_update);

        // 升级内容
        TextView tvUpdateMsg = (TextView) mView.findViewById(R.id.updatemsg);
        tvUpdateMsg.setText(updatemsg);

        newVersionDialog = new Dialog(context, R.style.loading_dialog);
        newVersionDialog.setCancelable(false);
        newVersionDialog.setContentView(mView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        // The later call wins, so the back key can dismiss this dialog. No ignore timestamp is
        // saved in that case.
        newVersionDialog.setCancelable(true);

        leftButton.setOnClickListener(new IgnoreUpdateListener(this));// 忽略
        rightButton.setOnClickListener(new StartUpdateListener(this));// 按钮升级就启动下载服务
        newVersionDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        newVersionDialog.show();
    }

    /** 没有新版本 */
    public final void showNoUpdateDialog() {
        RelativeLayout mView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.dialog_version_nonew,
                null);
        Button mOk = (Button) mView.findViewById(R.id.ok);
        Dialog mDialog = new Dialog(context, R.style.loading_dialog);
        mDialog.setContentView(mView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        // Not cancellable, so only the OK button closes it.
        mDialog.setCancelable(false);
        mOk.setOnClickListener(new DialogCancelListener(this, mDialog));
        mDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        mDialog.show();

    }
}
