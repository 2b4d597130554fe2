package com.pingan.carinsure.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Main-thread work of BaseWebViewActivity: message 100 loads its address (a page or a script
 * call) into the web view.
 */
public final class PageHandler extends Handler {
	private final BaseWebViewActivity activity;

	PageHandler(BaseWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 100 && msg.obj != null) {
			activity.bridgeFor((String) msg.obj);
			activity.webView.loadUrl((String) msg.obj);
		}
	}
}
