package com.pingan.carinsure.activity;

import android.view.ContextMenu;
import android.view.View;

/**
 * The web screens show no context menu on a long press.
 */
final class ContextMenuListener implements View.OnCreateContextMenuListener {
	private final BaseWebViewActivity activity;

	ContextMenuListener(BaseWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		menu.clear();
	}
}
