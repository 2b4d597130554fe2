package com.pingan.carinsure.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 身份证号码和姓名字符校验.
 */
public final class IdCardUtils {

	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String CHECK_CODES = "10X98765432";

	/**
	 * Checks an 18-digit resident ID number: digits, birth date and check code. Returns "" when it
	 * is valid, else the message to show.
	 */
	public static String validateIdCard(String idNo) {
		if (idNo == null || !idNo.matches("^\\d{17}[0-9Xx]$")) {
			return "身份证号码应为18位数字(最后一位可为X)";
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		format.setLenient(false);
		try {
			Date birth = format.parse(idNo.substring(6, 14));
			if (birth.after(new Date()) || Integer.parseInt(idNo.substring(6, 10)) < 1900) {
				return "身份证号码中的出生日期不正确";
			}
		} catch (ParseException e) {
			return "身份证号码中的出生日期不正确";
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (idNo.charAt(i) - '0') * WEIGHTS[i];
		}
		if (Character.toUpperCase(idNo.charAt(17)) != CHECK_CODES.charAt(sum % 11)) {
			return "身份证号码校验位不正确";
		}
		return "";
	}

	/** A character not allowed in a name: anything but Chinese characters, letters and "·". */
	public static boolean isIllegalChar(String c) {
		return !c.matches("^[\\u4e00-\\u9fa5A-Za-z·]$");
	}
}
