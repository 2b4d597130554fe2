package com.pingan.carinsure.activity;

/**
 * Shows the title that the page gave in the header.
 */
final class ChangeTitleRunnable implements Runnable {
	private final BaseWebViewActivity activity;
	private final String title;

	ChangeTitleRunnable(BaseWebViewActivity activity, String title) {
		this.activity = activity;
		this.title = title;
	}

	@Override
	public final void run() {
		activity.setTitle(title);
	}
}
