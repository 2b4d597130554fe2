/*
 * Checks and sends the feedback form when submit is clicked. A blank opinion stops with a toast.
 * Otherwise the rating, the trimmed text, a login-dependent mobilePhone value and the source type
 * go into the request. ListLoader sends the request with the attached files and reports back
 * through a new FeedbackResultHandler.
 */
package com.pingan.carinsure.ui;

import android.view.View;
import android.widget.Toast;

import com.pingan.carinsure.R;
import com.pingan.carinsure.config.ApiUrls;
import com.pingan.carinsure.util.CryptoPrefs;
import com.pingan.carinsure.util.ListLoader;
import com.pingan.carinsure.util.RequestParams;
import com.tendcloud.tenddata.TCAgent;

import java.util.List;

/**
 * 提交意见事件
 * 
 */
final class FeedbackSubmitListener implements View.OnClickListener {
	final FeedbackActivity activity;
	/**
	 * Attachments passed to ListLoader with each submission; this class only reads them.
	 */
	private final List files;

	FeedbackSubmitListener(FeedbackActivity activity, List files) {
		this.activity = activity;
		this.files = files;
	}

	@Override
	public void onClick(View v) {
		
		// 验证提交的意见是否为空
		if (activity.contentEdit.getText().toString().trim().length() == 0) {
			Toast.makeText(activity, "亲，您还没有留下任何意见哦~", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// 请求参数
		RequestParams params = new RequestParams();
		int rating = (int) activity.ratingBar.getRating();
		// An untouched rating bar gives 0, which is sent as 1, so feedback with no stars still
		// scores 1; 3.5 stars is cut down to 3.
		if (rating == 0) {
			rating = 1;
		}
		params.put("appScore", rating + "");
		params.put("opinion", activity.contentEdit.getText().toString().trim());
		// 读取账户，确定登录方式
		String loginName = CryptoPrefs.getDecrypted(activity, "userName", "");
		String userTicket = CryptoPrefs.getDecrypted(activity, "pa18_user_ticket", "");
		// The feedback counts as logged in only when both the decrypted user name and the ticket
		// are non-empty. In that case the user name is sent as mobilePhone; otherwise mobilePhone
		// is sent empty and a different analytics label is recorded.
		if (loginName.equals("") || userTicket.equals("")) {
			TCAgent.onEvent(activity, activity.getString(R.string.eventID_feedback), activity.getString(R.string.td_inassoc_feedback));
			params.put("mobilePhone", "");
		} else {
			TCAgent.onEvent(activity, activity.getString(R.string.eventID_feedback), activity.getString(R.string.td_assoc_feedback));
			params.put("mobilePhone", CryptoPrefs.getDecrypted(activity, "userName", ""));
		}
		params.put("sourceType", "ANDROID");
		
		// A new handler is built for each click, so each submission reports to its own handler
		// tied to this listener's activity.
		FeedbackResultHandler listHandler = new FeedbackResultHandler(this);
		ListLoader<String> listLoader = new ListLoader<String>(listHandler, activity.loadingDialog, activity);
		listLoader.requestList(ApiUrls.saveOpinionFeedbackUrl, params, files, String.class);
	}
}
