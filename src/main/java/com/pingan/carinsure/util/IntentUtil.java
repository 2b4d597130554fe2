package com.pingan.carinsure.util;

import android.app.Activity;
import android.content.Intent;

import com.pingan.carinsure.ui.RecommendActivity;

/**
 * Opens the recommendation screen (RecommendActivity) with one text extra, which it reads back.
 */
public final class IntentUtil {

	public static void startWithExtra(Activity from, String key, String value) {
		Intent intent = new Intent(from, RecommendActivity.class);
		intent.putExtra(key, value);
		from.startActivity(intent);
	}
}
