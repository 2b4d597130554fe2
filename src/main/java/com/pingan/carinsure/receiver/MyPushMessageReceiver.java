/*
 * Handles clicks on push notifications. For the click action, it parses the message_string extra
 * as JSON and reads the tp and val fields of its action object. When tp is "1", it starts the
 * activity class named by val, but only if val contains the app's package name; other actions are
 * only logged.
 */
package com.pingan.carinsure.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.d("ReceiverOnClick==>>", "action: " + action);
        if (action.equals("android.mpushservice.action.media.CLICK")) {
            String msg = intent.getStringExtra("message_string");
            Log.d("ReceiverOnClick==>>", "Msg: " + msg);
            try {
                // A missing or non-object action key makes getJSONObject throw JSONException,
                // which is caught below, so nothing is started.
                JSONObject msgObject = new JSONObject(msg);
                JSONObject actionObject = msgObject.getJSONObject("action");
                String tp = actionObject.optString("tp");
                String val = actionObject.optString("val");
                // tp =1，用于启动Activity
                if (tp != null && tp.equals("1")) {
                    if (null != val) {
                        if (val.contains("com.pingan.carinsure")) {
                            Intent intent2 = new Intent();
                            // NEW_TASK is required because the activity is started from a
                            // receiver's context rather than from an activity.
                            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent2.setClassName(context, val);
                            context.startActivity(intent2);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
