/*
 * Main-thread handler for AccidentOrderFragment. what 258 shows the networking error toast from
 * the string resources, and what 260 reloads the policies. Every other code is ignored.
 */
package com.pingan.order;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pingan.carinsure.R;

final class ErrorToastHandler extends Handler {
    final AccidentOrderFragment activity;

    ErrorToastHandler(AccidentOrderFragment paramAccidentOrderFragment) {
        this.activity = paramAccidentOrderFragment;
    }

    @Override
    public final void handleMessage(Message paramMessage) {
        super.handleMessage(paramMessage);
        switch (paramMessage.what) {
            case 258:
                Toast.makeText(this.activity.context,
                        this.activity.getString(R.string.err_networking),
                        Toast.LENGTH_SHORT).show();
                break;
            case 260:
                // This restarts the policy load through the fragment's own loadPolicies.
                this.activity.loadPolicies();
                break;
        }
    }
}
