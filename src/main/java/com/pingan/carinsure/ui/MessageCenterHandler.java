/*
 * Updates MessageCenterActivity's pull-to-refresh list after a load. Most codes end the refresh
 * and notify the adapter, and two of them also show a toast. After every case, the empty-state
 * layout is shown only when the messages list is empty.
 */
package com.pingan.carinsure.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class MessageCenterHandler extends Handler {
    final MessageCenterActivity activity;
    
    MessageCenterHandler(final MessageCenterActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void handleMessage(final Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 0: {
                this.activity.listView.onRefreshComplete();
                this.activity.adapter.notifyDataSetChanged();
                break;
            }
            // Code 10 leaves the list and its refresh state untouched, but still reaches the
            // empty-list check below.
            case 10: {
                break;
            }
            // Codes 6 and 555 do the usual refresh and each also shows its own short toast.
            case 6: {
                this.activity.listView.onRefreshComplete();
                this.activity.adapter.notifyDataSetChanged();
                Toast.makeText(this.activity, "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u5019\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
                break;
            }
            case 555: {
                this.activity.listView.onRefreshComplete();
                this.activity.adapter.notifyDataSetChanged();
                Toast.makeText(this.activity, "\u7cfb\u7edf\u5f02\u5e38", Toast.LENGTH_SHORT).show();
                break;
            }
            // Any unlisted code, such as 3, gets the same handling as 0.
            default: {
                this.activity.listView.onRefreshComplete();
                this.activity.adapter.notifyDataSetChanged();
                break;
            }
        }
        // Runs after every case: with 3 messages the empty layout is GONE (8), with none it is
        // VISIBLE (0).
        if (this.activity.messages.size() > 0) {
            this.activity.emptyLayout.setVisibility(8);
            return;
        }
        this.activity.emptyLayout.setVisibility(0);
    }
}
