/*
 * Main-thread dispatcher for the login flow. Codes 7, 8 and 10 show the matching exception_code
 * string as a toast. Codes 100 to 104 each carry a JSON reply from a network step: the handler
 * parses it and, on the expected result, calls the next step on the activity. Those steps are the
 * valid-code check, the wap info request, submitLogin, startLoginTask and, last, finish. A parse
 * failure in any of these cases only prints the stack trace, so the chain stops without a toast.
 */
package com.pingan.carinsure.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pingan.carinsure.R;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginMessageHandler extends Handler {

    final OrdinaryLoginActivity activity;

    LoginMessageHandler(OrdinaryLoginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Codes not listed in the switch are ignored.
        super.handleMessage(msg);
        Object obj;
        switch (msg.what) {
        case 7:
            Toast.makeText(activity, activity.getString(R.string.exception_code_7), Toast.LENGTH_SHORT).show();
            break;
        case 8:
            Toast.makeText(activity, activity.getString(R.string.exception_code_8), Toast.LENGTH_SHORT).show();
            break;
        case 10:
            Toast.makeText(activity, activity.getString(R.string.exception_code_10), Toast.LENGTH_SHORT).show();
            break;
        case 100:
            // The cast assumes obj is a String holding the raw reply body.
            obj = msg.obj;
            try {
                JSONObject localJSONObject = new JSONObject((String) obj);
                activity.validCodeId = localJSONObject.optString("id");
                // Case 100 checks no status; it takes the id and goes straight on to
                // requestValidCodeCheck.
                OrdinaryLoginActivity.requestValidCodeCheck(activity);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            break;
        case 101:
            obj = msg.obj;
            try {
                JSONObject localJSONObject2 = new JSONObject((String) obj);
                String statusStr = localJSONObject2.optString("status");
                // Any status other than "success" ends the flow here with no message to the user.
                if (statusStr.equals("success")) {
                    OrdinaryLoginActivity.requestWapInfo(activity);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            break;
        case 102:
            obj = msg.obj;
            try {
                JSONObject localJSONObject3 = new JSONObject((String) obj);
                String statusStr2 = localJSONObject3.optString("status");
                if (statusStr2.equals("success")) {
                    String assertSign = localJSONObject3.optString("sign");
                    String timstamp = localJSONObject3.optString("timestamp");
                    // The key is read as "appID" with a capital D, while the other replies use
                    // "appId".
                    String appId = localJSONObject3.optString("appID");
                    OrdinaryLoginActivity.submitLogin(activity, assertSign, timstamp, appId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            break;
        case 103:
            obj = msg.obj;
            try {
                JSONObject localJSONObject4 = new JSONObject((String) obj);
                String statusStr3 = localJSONObject4.optString("status");
                if (statusStr3.equals("success")) {
                    // optJSONObject returns null when "data" is missing. The NullPointerException
                    // that follows is caught by the wider catch (Exception), which only prints it.
                    JSONObject dataJson = localJSONObject4.optJSONObject("data");
                    String resultAppId = dataJson.optString("appId");
                    String resultAssert = dataJson.optString("assert");
                    String resultAssertSign = dataJson.optString("assertSign");
                    String resultDes3Assert = dataJson.optString("des3Assert");
                    String resultDes3AssertSign = dataJson.optString("des3AssertSign");
                    // All five values go to startLoginTask unchanged and become the form fields of
                    // the final login post.
                    OrdinaryLoginActivity.startLoginTask(activity, resultAppId, resultAssert, resultAssertSign, resultDes3Assert, resultDes3AssertSign);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        case 104:
            obj = msg.obj;
            try {
                JSONObject localJSONObject5 = new JSONObject((String) obj);
                String resultCode2 = localJSONObject5.optString("resultCode");
                // Any resultCode but "Y", a missing one included, shows the server msg as a toast.
                // "Y" closes the login with its tabs.
                if (!resultCode2.equals("Y")) {
                    String message2 = localJSONObject5.optString("msg");
                    Toast.makeText(activity, message2, Toast.LENGTH_SHORT).show();
                } else {
                    activity.finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            break;
        }
    }

}
