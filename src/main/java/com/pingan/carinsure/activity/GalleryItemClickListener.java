package com.pingan.carinsure.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a theme of the settings screen's gallery: position 0 is theme 0, position 1 theme 4. The
 * theme is stored, set and applied to the screen.
 */
final class GalleryItemClickListener implements AdapterView.OnItemClickListener {
	private final CarInsureSettingActivity activity;

	GalleryItemClickListener(CarInsureSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int themeId = position == 0 ? 0 : 4;
		activity.appSettings.setThemeId(themeId);
		ThemeManager.setTheme(themeId);
		activity.applyTheme();
	}
}
