/*
 * A horizontal LinearLayout that takes its divider from a themed style and draws it only between
 * children.
 */
package com.pingan.mobilecarinsure.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;

/**
 * 标签行：横向的LinearLayout；主题属性themeAttr所指样式中的android:divider画在标签之间
 */
class IcsLinearLayout extends LinearLayout {

	public IcsLinearLayout(Context context, int themeAttr) {
		super(context);
		setOrientation(HORIZONTAL);
		// themeAttr is passed as the default style attribute, so android:divider is looked up in
		// the style this theme attribute points to. When that style has no divider, the row has
		// none.
		TypedArray a = context.obtainStyledAttributes(null, new int[] { android.R.attr.divider }, themeAttr, 0);
		Drawable divider = a.getDrawable(0);
		a.recycle();
		if (divider != null) {
			setDividerDrawable(divider);
			setShowDividers(SHOW_DIVIDER_MIDDLE);
		}
	}
}
