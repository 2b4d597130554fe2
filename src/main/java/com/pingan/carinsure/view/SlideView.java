package com.pingan.carinsure.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.pingan.carinsure.R;

/**
 * A list row that slides left under the finger to show its holder (the delete button at its
 * right end). SlideListView hands it the row's touches.
 */
public class SlideView extends LinearLayout {

	public static final int STATUS_OFF = 0;
	public static final int STATUS_ON = 2;

	private final FrameLayout content;
	private final View holder;
	private final int touchSlop;
	private OnSlideListener listener;
	private float downX, downY;
	private int startScroll;
	private boolean sliding;

	public SlideView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		LayoutInflater.from(context).inflate(R.layout.slide_view_merge, this, true);
		content = (FrameLayout) findViewById(R.id.view_content);
		holder = findViewById(R.id.holder);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setContentView(View view) {
		content.addView(view);
	}

	public void setOnSlideListener(OnSlideListener listener) {
		this.listener = listener;
	}

	/** Slides the row shut; an open row tells its listener it is off. */
	public void shrink() {
		if (getScrollX() != 0) {
			scrollTo(0, 0);
			if (listener != null) {
				listener.onSlide(this, STATUS_OFF);
			}
		}
	}

	/**
	 * Follows one touch on this row. Returns true from the moment the finger moves sideways, while
	 * the row slides; the list then leaves the gesture alone.
	 */
	boolean onRowTouch(MotionEvent ev) {
		int max = holder.getWidth();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			startScroll = getScrollX();
			sliding = false;
			return false;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			if (!sliding && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
				sliding = true;
			}
			if (sliding) {
				scrollTo((int) Math.max(0, Math.min(max, startScroll - dx)), 0);
			}
			return sliding;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!sliding) {
				return false;
			}
			sliding = false;
			boolean open = getScrollX() > max / 2;
			scrollTo(open ? max : 0, 0);
			if (listener != null) {
				listener.onSlide(this, open ? STATUS_ON : STATUS_OFF);
			}
			return true;
		default:
			return sliding;
		}
	}
}
