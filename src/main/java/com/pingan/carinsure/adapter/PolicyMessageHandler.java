/*
 * Handles results for TabbedPolicyAdapter's PDF download on the thread that constructed the
 * adapter. Every message first closes the adapter's loading dialog. what 0 then opens the named
 * PDF in MuPDFActivity, and what 1 shows a retrieval-failure toast.
 */
package com.pingan.carinsure.adapter;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pingan.carinsure.util.FileUtils;
import com.pingan.carinsure.util.pdf.MuPDFActivity;

final class PolicyMessageHandler extends Handler {

    PolicyMessageHandler(TabbedPolicyAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    final TabbedPolicyAdapter adapter;

    public final void handleMessage(Message message) {
        try {
            // The dialog is cancelled before the switch, so it closes for success, failure and
            // unrecognised codes alike.
            if (adapter.context != null && adapter.loadingDialog != null && adapter.loadingDialog.isShowing()) {
                adapter.loadingDialog.cancel();
            }

            switch (message.what) {
                case 0:
                    // obj carries a file name relative to FileUtils.pdfDir. The file must exist
                    // there and its name must contain ".pdf"; otherwise a no-valid-PDF toast is
                    // shown.
                    String fURL = message.obj.toString();
                    if (FileUtils.pdfExists(fURL) && fURL.contains(".pdf")) {
                        Uri uri = Uri.parse(FileUtils.pdfDir + fURL);
                        Intent intent = new Intent(adapter.context, MuPDFActivity.class);

                        // NEW_TASK lets startActivity work from a non-Activity context; CLEAR_TOP
                        // closes any activities above an existing viewer in the task instead of
                        // stacking another one.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(uri);
                        adapter.context.startActivity(intent);
                    } else {
                        Toast.makeText(adapter.context, "该目录没有有效的pdf文件", Toast.LENGTH_SHORT).show();
                    }
                    break;

                case 1:
                    Toast.makeText(adapter.context, "保单获取失败，请稍候重试", Toast.LENGTH_SHORT).show();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
