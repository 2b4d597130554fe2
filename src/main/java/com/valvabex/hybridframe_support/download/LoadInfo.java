/*
 * Value holder for one download: the total in fileSize, which stays public and writable, and the
 * bytes done and url, which are fixed at construction.
 */
package com.valvabex.hybridframe_support.download;

/**
 * Size and progress of one download.
 */
public class LoadInfo {
	public int fileSize;
	private int complete;
	private String urlstring;

	public LoadInfo(int fileSize, int complete, String urlstring) {
		this.fileSize = fileSize;
		this.complete = complete;
		this.urlstring = urlstring;
	}

	public int getComplete() {
		return complete;
	}

	public String getUrlstring() {
		return urlstring;
	}
}
