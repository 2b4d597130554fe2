/*
 * Pairs an item name and its message count, both kept as Strings, with an int resource id; the
 * String setters ignore null, so a missing count keeps the previous one.
 */
package com.pingan.carinsure.bean;

public class MappMessageTips {
	private String itemName;
	private String msgCount;
	private int resId;

	public String getItemName() {
		return itemName;
	}

	public String getMsgCount() {
		return msgCount;
	}

	public int getResId() {
		return resId;
	}

	public void setItemName(String itemName) {
		if (itemName != null) {
			this.itemName = itemName;
		}
	}

	public void setMsgCount(String msgCount) {
		if (msgCount != null) {
			this.msgCount = msgCount;
		}
	}

	public void setResId(int resId) {
		this.resId = resId;
	}

}
