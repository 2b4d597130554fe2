package com.pingan.carinsure.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

/**
 * An on/off switch; a tap flips it and tells the listener.
 */
public class SlideSwitch extends ToggleButton {

	public SlideSwitch(Context context) {
		super(context);
	}

	public SlideSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The words shown on the switch when on and when off. */
	public void setText(String textOn, String textOff) {
		setTextOn(textOn);
		setTextOff(textOff);
		setChecked(isChecked());
	}

	public void setOnSwitchChangedListener(final OnSwitchChangedListener listener) {
		setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				listener.onSwitchChanged(SlideSwitch.this);
			}
		});
	}
}
