/*
 * Shows a screen whose text comes from the "content" intent extra, and passes taps on its layout
 * to FloatCloseListener.
 */
package com.pingan.carinsure.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.pingan.carinsure.R;

///
//---MIUI 悬浮窗提示
///
public class MiuiFloatActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_miui_float);
		// A missing "content" extra yields null, which setText shows as empty text.
		String title = getIntent().getStringExtra("content");
        TextView close = (TextView) findViewById(R.id.floattxt);
        close.setText(title);
        findViewById(R.id.floatlayout).setOnClickListener(new FloatCloseListener(this));
	}
}
