package com.pingan.mobilecarinsure.utils;

/**
 * Addresses of the car quote host. The host is read from the system property
 * carinsure.carQuoteUrl, so that a run can point it at another server.
 */
public class INI {
	public static final String BASE_URL = System.getProperty("carinsure.carQuoteUrl",
			"https://chexian.insurer.example/");

	/** 续保检查 */
	public static final String RENEWAL_CHECK = BASE_URL + "chexian/renewal/check.do";
	/** 报价信息查询 */
	public static final String QUERYINFO = BASE_URL + "chexian/quote/queryInfo.do";
	/** 保存报价信息 */
	public static final String SAVE_QUOTEINFO = BASE_URL + "chexian/quote/saveQuoteInfo.do";
	/** 创建用户报价记录 */
	public static final String URL_USER_QUOTES = BASE_URL + "chexian/quote/userQuotes.do";
	/** 报价投保页面所在的地址，也是写入cookie的地址 */
	public static final String WEB_BASE_URL = BASE_URL + "chexian/m/";
	/** 核心报价投保页面 */
	public static final String URL_CORE_INSUREQUOTE = WEB_BASE_URL + "quote.html";
	/** 车型查询 */
	public static final String URL_SEARCH_CAR = BASE_URL + "chexian/vehicle/search.do";

	/**
	 * 按条件查询车型：params是以"&"开头的查询条件，page从1起
	 */
	public static String searchCarBySelected(String key, String params, int page) {
		return URL_SEARCH_CAR + "?key=" + key + params + "&page=" + page;
	}
}
