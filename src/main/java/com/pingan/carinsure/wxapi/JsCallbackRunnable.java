/*
 * Calls the page's registered JavaScript callback with a flag of "2", but only while the activity
 * behind the given UiPostRunnable is showing the product URL built by InsuranceLauncher.
 */
package com.pingan.carinsure.wxapi;

import com.pingan.carinsure.util.InsuranceLauncher;

import org.json.JSONException;
import org.json.JSONObject;

final class JsCallbackRunnable implements Runnable {
    final UiPostRunnable task;

    JsCallbackRunnable(UiPostRunnable task2) {
        this.task = task2;
    }

    @Override
    public final void run() {
        if (InsuranceLauncher.buildProductUrl().equals(task.activity.url)) {
            try {
                JSONObject object = new JSONObject();
                object.put("flag", "2");
                // With a callback name of cb this loads javascript:cb({"flag":"2"}); a
                // JSONException is only logged and the call is skipped.
                task.activity.webview.loadUrl("javascript:" + task.activity.jsCallbackName + "(" + object + ")");
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }
    }
}
