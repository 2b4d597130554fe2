/*
 * Holds update-check results: an int update flag, a message, a URL and a force-update value kept
 * as a string.
 */
package com.pingan.carinsure.bean;

public class VersionChecker {

	public String getIsForceUpdate() {
		return isForceUpdate;
	}

	public int getIsUpdate() {
		return isUpdate;
	}

	public String getUpdateMsg() {
		return updateMsg;
	}

	public String getUpdateUrl() {
		return updateUrl;
	}

	public void setIsForceUpdate(String isForceUpdate) {
		this.isForceUpdate = isForceUpdate;
	}

	public void setIsUpdate(int isUpdate) {
		this.isUpdate = isUpdate;
	}

	public void setUpdateMsg(String updateMsg) {
		this.updateMsg = updateMsg;
	}

	public void setUpdateUrl(String updateUrl) {
		this.updateUrl = updateUrl;
	}

	/**
	 * Without a constructor, isUpdate starts at 0 and the strings start at null until set.
	 */
	int isUpdate;
	String updateMsg;
	String updateUrl;
	String isForceUpdate;
}
