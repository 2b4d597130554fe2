package com.pingan.carinsure.util;

import com.pingan.carinsure.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the help guide that HelperActivity shows on first launch and from the help buttons:
 * the app's own images.
 */
public final class HelperConfig {

	private static HelperConfig instance;

	private final List<HelperItem> items = new ArrayList<HelperItem>();

	private HelperConfig() {
		items.add(new HelperItem(R.drawable.help_page_1));
		items.add(new HelperItem(R.drawable.help_page_2));
		items.add(new HelperItem(R.drawable.help_page_3));
	}

	public static synchronized HelperConfig getInstance() {
		if (instance == null) {
			instance = new HelperConfig();
		}
		return instance;
	}

	public List<HelperItem> getItems() {
		return items;
	}

	/** The pages are local images, so no page is fetched. */
	public boolean useLocalImages() {
		return true;
	}
}
