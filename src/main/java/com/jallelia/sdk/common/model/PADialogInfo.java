package com.jallelia.sdk.common.model;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A dialog or toast the cashier page asks for: its kind (function: success, fail, alert, dialog...),
 * its text and its button labels. Made from a JSON object {function, message, btnList} or from the
 * page's argument array [function, message, btnList]. arrayList holds one code per button: show()
 * closes the cashier window when the chosen button's code is not 0 (with no text it closes at once).
 */
public class PADialogInfo {
	public String function = "";
	public String message = "";
	public ArrayList<String> btnList = new ArrayList<String>();
	public ArrayList<Integer> arrayList = new ArrayList<Integer>();

	public PADialogInfo() {
	}

	public PADialogInfo(JSONObject json) {
		function = json.optString("function", "");
		message = json.optString("message", "");
		readButtons(json.optJSONArray("btnList"));
	}

	public PADialogInfo(String json) {
		try {
			if (json != null && json.trim().startsWith("[")) {
				JSONArray array = new JSONArray(json);
				function = array.optString(0, "");
				message = array.optString(1, "");
				readButtons(array.optJSONArray(2));
			} else if (!TextUtils.isEmpty(json)) {
				JSONObject obj = new JSONObject(json);
				function = obj.optString("function", "");
				message = obj.optString("message", "");
				readButtons(obj.optJSONArray("btnList"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void readButtons(JSONArray array) {
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				btnList.add(array.optString(i));
			}
		}
	}

	public void show(final Activity activity) {
		if (TextUtils.isEmpty(message)) {
			if (arrayList.isEmpty() || arrayList.get(0) != 0) {
				activity.finish();
			}
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(message).setCancelable(false);
		String[] labels = btnList.isEmpty() ? new String[] { "确定" } : btnList.toArray(new String[0]);
		for (int i = 0; i < labels.length && i < 3; i++) {
			final int code = i < arrayList.size() ? arrayList.get(i) : 0;
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					if (code != 0) {
						activity.finish();
					}
				}
			};
			if (i == 0) {
				builder.setPositiveButton(labels[i], listener);
			} else if (i == 1) {
				builder.setNegativeButton(labels[i], listener);
			} else {
				builder.setNeutralButton(labels[i], listener);
			}
		}
		builder.show();
	}
}
