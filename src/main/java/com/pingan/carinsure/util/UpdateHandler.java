/*
 * Handles the messages that end a version check and acts on VersionUpdater's package fields. A
 * what of 0 means versionList has been filled. It then shows a non-cancellable forced-update
 * dialog, the optional-update dialog, or the no-update dialog, depending on the server's flags and
 * whether the check was manual. A what of 2 or 3 reports a network error, and 6 reports a failed
 * update. checking is cleared on 0, 2 and 3 so that a new check can start.
 */
package com.pingan.carinsure.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pingan.carinsure.InsuranceAppcation;
import com.pingan.carinsure.R;
import com.pingan.carinsure.config.ServerConfig;

final class UpdateHandler extends Handler {
    /**
     * The no-argument Handler binds to the Looper of the thread that builds it, so VersionUpdater
     * must be created on a thread that has one, normally the main thread.
     */
    UpdateHandler(VersionUpdater parent) {
        super();
        this.parent = parent;
    }

    private final VersionUpdater parent;

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 6: {
            boolean forced = parent.forceUpdate;
            // For a failed update, the progress dialog is cancelled, and the toast appears only in
            // debug builds. When the update was forced, the app then exits instead of carrying on.
            parent.progressDialog.cancel();
            Context context = parent.context;
            if (ServerConfig.debug) {
                Toast.makeText(context, "更新失败，请稍后重试!", Toast.LENGTH_LONG).show();
            }
            if (parent.forceUpdate) {
                InsuranceAppcation.getInstance().exitApp();
            }
            break;
        }
        case 2:
        case 3:
            parent.checking = false;
            Context context = parent.context;
            Toast.makeText(context, context.getString(R.string.err_networking), Toast.LENGTH_SHORT).show();
            break;
        case 0:
            parent.checking = false;
            // Only the first element is used. An empty list would throw IndexOutOfBoundsException.
            parent.versionChecker = parent.versionList.get(0);
            
            String isForce = parent.versionChecker.getIsForceUpdate();
            // Any case of "y" (for example "Y") selects the forced path; every other value,
            // including null, falls through to the isUpdate code.
            if (isForce != null && isForce.equalsIgnoreCase("y")) {//强制更新
                String updateMsg = parent.versionChecker.getUpdateMsg();
                RelativeLayout mView = (RelativeLayout) LayoutInflater.from(parent.context)
                        .inflate(R.layout.dialog_version_new, null);
                // 退出
                Button exitButton = (Button) mView.findViewById(R.id.btn_ignore);
                ((TextView) mView.findViewById(R.id.updatemsg)).setText(updateMsg);
                exitButton.setText("退出程序");
                // 升级
                Button updateButton = (Button) mView.findViewById(R.id.btn_update);
                Dialog forceDialog = new Dialog(parent.context, R.style.loading_dialog);
                forceDialog.setContentView(mView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
                // Because this dialog cannot be cancelled, the back key does not close it; only
                // exit or update can.
                forceDialog.setCancelable(false);
                exitButton.setOnClickListener(new ExitAppListener(parent, forceDialog));
                updateButton.setOnClickListener(new DownloadUpdateListener(parent, forceDialog));
                // TYPE_APPLICATION keeps the dialog an ordinary window of the app.
                forceDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
                forceDialog.show();
            } else {
                // Both 0 and -1 are treated as "no update" and show a dialog only on a manual
                // check.
                switch (parent.versionChecker.getIsUpdate()) {
                case 0: {// 没有新版本
                    if (parent.manual == 1) {
                        parent.showNoUpdateDialog();
                    }
                    break;
                }
                case 1: {// 有新版本
                    if (parent.manual == 0) {// 距上次忽略超过三周才再次提示
                        long time = parent.context.getSharedPreferences("sp_carinsure", 0).getLong(
                                "update_alert_time", 0L);
                        // 1814400000 ms is 21 × 24 × 3600 × 1000, which is three weeks. If ignore
                        // was pressed at time T, the prompt returns only after T + 21 days. The
                        // default of 0 means it was never ignored, so the prompt shows at once.
                        if (time + 1814400000L < System.currentTimeMillis()) {
                            parent.showUpdateDialog(parent.versionChecker.getUpdateMsg());
                        }
                    } else {// 更新版本提示
                        parent.showUpdateDialog(parent.versionChecker.getUpdateMsg());
                    }
                    break;
                }
                case -1: {
                    if (parent.manual == 1) {
                        parent.showNoUpdateDialog();
                    }
                    break;
                }
                default:
                    parent.checking = false;
                    break;
                }
                break;
            }
        }
    }
}
