/*
 * Shows the messages screen and registers itself with the application object on create,
 * unregistering on destroy. goBack finishes the activity and, when AppState.mainActivityStarted is
 * false, starts MainActivity.
 */
package com.pingan.carinsure.ui;

import android.content.Intent;
import android.os.Bundle;

import com.pingan.carinsure.BaseActivity;
import com.pingan.carinsure.InsuranceAppcation;
import com.pingan.carinsure.MainActivity;
import com.pingan.carinsure.R;
import com.pingan.carinsure.config.AppState;

public class PushMessageActivity extends BaseActivity {

	// 关闭页面，主界面未启动时打开主界面
	static void goBack(PushMessageActivity activity) {
		activity.finish();
		if (!AppState.mainActivityStarted) {
			Intent intent = new Intent();
			intent.setClass(activity, MainActivity.class);
			// With SINGLE_TOP, a MainActivity already at the top of the task is reused instead of
			// a second one being created.
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			activity.startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		InsuranceAppcation.getInstance().addActivity(this);
		
		titleBar.leftBackListener(
				new PushMessageClickListener(PushMessageActivity.this));
		
		titleBar.setTitle("我的消息");
		
		inflateContent(R.layout.activity_push_message);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		InsuranceAppcation.getInstance().removeActivity(this);
	}
}
