package com.pingan.carinsure.activity;

/**
 * Gets what the login check page (JudgeLoginWebView) answers, with the action that was asked.
 */
public interface ReturnValueCallback {
	void onReturnValue(String value, int action);
}
