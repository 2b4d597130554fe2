/*
 * Close button handler that only finishes the web view screen, with no menu-toggle broadcast.
 */
package com.pingan.carinsure.ui;

import android.view.View;

final class MyWebViewCloseListener implements View.OnClickListener {
    private final MyWebViewActivity activity;

    MyWebViewCloseListener(MyWebViewActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
      activity.finish();
    }
}
