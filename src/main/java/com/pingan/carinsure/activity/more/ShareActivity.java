/*
 * Shows the share layout with its title and adds no behaviour beyond the base activity.
 */
package com.pingan.carinsure.activity.more;

import android.os.Bundle;

import com.pingan.carinsure.R;
import com.pingan.carinsure.activity.PABaseActivity;

//分享给好朋友
public class ShareActivity extends PABaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_share);
		setTitle(R.string.share_title);
	}
}
