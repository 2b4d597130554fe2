/*
 * A year tab that stores its index. After normal measuring it caps its width at the owning
 * TabIndicator's mMaxTabWidth.
 */
package com.pingan.carinsure.customcalendar;

import android.content.Context;
import android.widget.TextView;

import com.pingan.carinsure.R;

class TabView extends TextView {
		
		int mIndex;
		final TabIndicator owner;

		public TabView(TabIndicator tabIndicator, Context context) {
			super(context, null, R.attr.vpiTabPageIndicatorStyle);
			owner = tabIndicator;
		}

		public int getIndex() {
			return mIndex;
		}

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);

			// Re-measure if we went beyond our maximum size.
			if (owner.mMaxTabWidth > 0 && getMeasuredWidth() > owner.mMaxTabWidth) {
				// E.g. a cap of 400 with a natural width of 520 re-measures at exactly 400.
				super.onMeasure(MeasureSpec.makeMeasureSpec(owner.mMaxTabWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
			}
		}
	}
