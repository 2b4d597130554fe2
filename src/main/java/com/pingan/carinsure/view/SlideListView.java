package com.pingan.carinsure.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * A ListView whose SlideView rows slide open under a sideways drag; other touches scroll and
 * click as usual.
 */
public class SlideListView extends ListView {

	private SlideView touchedRow;
	private boolean rowSliding;

	public SlideListView(Context context) {
		super(context);
	}

	public SlideListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			int position = pointToPosition((int) ev.getX(), (int) ev.getY());
			View row = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
			touchedRow = row instanceof SlideView ? (SlideView) row : null;
			rowSliding = false;
		}
		if (touchedRow != null && touchedRow.onRowTouch(ev)) {
			if (!rowSliding) {
				// The list drops the press or click it had started for this gesture.
				rowSliding = true;
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
			return true;
		}
		return rowSliding || super.onTouchEvent(ev);
	}
}
