/*
 * Shows a notification settings screen with two slide switches, both given empty label texts, and
 * a back button in the title bar that closes the activity. The activity itself is the listener for
 * all three controls.
 */
package com.pingan.carinsure.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pingan.carinsure.R;
import com.pingan.carinsure.view.OnSwitchChangedListener;
import com.pingan.carinsure.view.SlideSwitch;

public class NewMessageActivity extends Activity implements View.OnClickListener,
		OnSwitchChangedListener {
	private SlideSwitch noticeSwitch;
	private SlideSwitch disturbSwitch;

    private RelativeLayout titleBar;
	private ImageView backButton;

	@Override
	public final void onSwitchChanged(SlideSwitch ss) {
		ss.getId();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击返回
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}

	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because Android rejects window features requested
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_newmessage);

        noticeSwitch = (SlideSwitch) findViewById(R.id.msg_noticeswitch);
        disturbSwitch = (SlideSwitch) findViewById(R.id.msg_disturbswitch);
        titleBar = (RelativeLayout) findViewById(R.id.title_bar);
    	// The back button is searched for only inside the title bar layout, not across the whole
    	// content view.
    	backButton = (ImageView) titleBar.findViewById(R.id.back);
    	// 设置提示
		noticeSwitch.setText("","");
		disturbSwitch.setText("","");
		// 设置监听 
		noticeSwitch.setOnSwitchChangedListener(this);
		disturbSwitch.setOnSwitchChangedListener(this);
		backButton.setOnClickListener(this);
    }
}
