/*
 * Converts Chinese text to pinyin through one shared ICU transliterator, which is created on first
 * use.
 */
package com.pingan.mobilecarinsure.utils;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音（小写、不带声调），如 "宝马" 得 "baoma"；其他字符原样保留
 */
public class HanZiPinyin {
	private static HanZiPinyin instance;
	private final Transliterator transliterator;

	private HanZiPinyin() {
		// Chain: Han characters to Latin, tone marks stripped down to ASCII, then lowercased.
		// android.icu needs API level 24 or higher.
		transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
	}

	public static synchronized HanZiPinyin getInstance() {
		if (instance == null) {
			instance = new HanZiPinyin();
		}
		return instance;
	}

	public String getSpelling(String chs) {
		// Removes every space, including spaces that were already in the input.
		return transliterator.transliterate(chs).replace(" ", "");
	}
}
