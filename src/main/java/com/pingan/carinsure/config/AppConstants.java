package com.pingan.carinsure.config;

import com.thirdparty.login.LoginUrls;

/**
 * Addresses and switches of the car insurance home screens (activity/). Their pages and the branch
 * search are on the page host, read from the system property carinsure.pageUrl with the given URL
 * as default (like ServerConfig); page paths are joined to it by util.AppUtil.buildPageUrl.
 */
public final class AppConstants {
	public static boolean DEBUG = false;
	/** The home screen asks the version service for a newer build. */
	public static boolean CHECK_ENABLED = true;

	public static String pageUrl = System.getProperty("carinsure.pageUrl", "https://m.insurer.example/");

	public static final String JUDGE_LOGIN_URL = "member/judgeLogin.html";
	public static final String PRICE_URL = "price/index.html";
	public static final String PAGE_MEMBER_LOGIN = "member/login.html";
	public static final String PAGE_MEMBER_REGISTER = "member/register.html";
	public static final String PAGE_MEMBER_QUERY = "member/query.html";
	public static final String PAGE_PIC_UPLOAD = "member/picUpload.html";
	public static final String PAGE_WAIT_ORDER = "member/waitOrder.html";
	public static final String PAGE_HAS_FINISH_ORDER = "member/finishedOrder.html";
	public static final String PAGE_ABOUT = "more/about.html";
	public static final String PAGE_APPS = "more/apps.html";
	public static final String PAGE_DISCOUNT = "discount/index.html";
	public static final String PAGE_ALCOHOL_TEST = "assistant/alcoholTest.html";
	public static final String SERVICE_DELIVER_INPUT = "service/deliverInput.html";
	public static final String SERVICE_LICENSE = "service/license.html";
	public static final String SERVICE_GUIDE = "service/guide.html";
	public static final String SERVICE_REPORT = "service/report.html";

	/** The page shown while a page takes too long. */
	public static String LOADING_PAGE_URL = pageUrl + "loading.html";
	public static final String LOADING_SUFFIX = "loading.html";
	/** Branch search: POST type, keyWord, page; answers pingan-auto-ris XML. */
	public static String SERVICE_BRANCH_URL = pageUrl + "ris/serviceBranch.do";

	public static final String SINA_LOGIN_URL = LoginUrls.SINA_AUTH_URL;
	public static final String TENCENT_LOGIN_URL = LoginUrls.TENCENT_AUTH_URL;
	public static final String AUTH_APP_KEY = "YOUR_AUTH_APP_KEY";
	public static final String AUTH_APP_SECRET = "YOUR_AUTH_APP_SECRET";

	/** What the login check page answers for a logged-in member. */
	public static final String LOGIN_YES = "Y";

	/** Where an app that is not installed is offered; its package name follows. */
	public static final String DAI_TAI_DOWNLOAD_URL = "market://details?id=";
	/** The insurer's claim app, opened by claim query and claim report. */
	public static final String CLAIM_APP_PACKAGE = "com.insurer.claim";
	public static final String CLAIM_APP_CLASS = "com.insurer.claim.MainActivity";
	/** The driving app, opened by violation query and navigation. */
	public static final String DRIVE_APP_PACKAGE = "com.insurer.drive";
	public static final String DRIVE_APP_CLASS = "com.insurer.drive.MainActivity";
}
