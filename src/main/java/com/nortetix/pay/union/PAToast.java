package com.nortetix.pay.union;

import android.app.Activity;
import android.widget.Toast;

import com.jallelia.sdk.common.model.PADialogInfo;

import java.util.List;

/**
 * The cashier's short notes.
 */
public class PAToast {

	public static void shortShow(Activity activity, String message) {
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}

	/** The notes one under the other in one toast. */
	public static void shortShow(Activity activity, List<PADialogInfo> infos) {
		StringBuilder sb = new StringBuilder();
		for (PADialogInfo info : infos) {
			if (sb.length() > 0) {
				sb.append('\n');
			}
			sb.append(info.message);
		}
		shortShow(activity, sb.toString());
	}
}
