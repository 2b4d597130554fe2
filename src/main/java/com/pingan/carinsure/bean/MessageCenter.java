/*
 * Serializable record of one pushed message: its request and device ids, title and body, source
 * and business type, creation and update stamps, status, read flag, a URL, an extra field and an
 * int badge. Every field except badge is a String, and the setters assign without null checks, so
 * unlike several other beans here a null argument clears a field.
 */
package com.pingan.carinsure.bean;

import java.io.Serializable;

public class MessageCenter implements Serializable {
	/**
	 * Fixed serialization version; changing it makes previously serialized messages unreadable.
	 */
	private static final long serialVersionUID = 1L;
	
	private String requestID;
	private String deviceID;
	private String msgTitle;
	private String msgBody;
	private String appSource;
	private String businessType;
	private String createdDate;
	private String createdBy;
	private String updatedDate;
	private String updatedBy;
	private String status;
	/**
	 * Read state is text rather than a boolean, so checking it means comparing against whatever
	 * marker string the data source supplies; a message that was never filled reports null.
	 */
	private String isRead;
	private String url;
	private String extField;
	/**
	 * The only numeric field; it reads 0 when never set.
	 */
	private int badge;

	public String getAppSource() {
		return appSource;
	}

	public int getBadge() {
		return badge;
	}

	public String getBusinessType() {
		return businessType;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public String getDeviceID() {
		return deviceID;
	}

	public String getExtField() {
		return extField;
	}

	public String getIsRead() {
		return isRead;
	}

	public String getMsgBody() {
		return msgBody;
	}

	public String getMsgTitle() {
		return msgTitle;
	}

	public String getRequestID() {
		return requestID;
	}

	public String getStatus() {
		return status;
	}

	public String getUpdatedBy() {
		return updatedBy;
	}

	public String getUpdatedDate() {
		return updatedDate;
	}

	public String getUrl() {
		return url;
	}

	public void setAppSource(String appSource) {
		this.appSource = appSource;
	}

	public void setBadge(int badge) {
		this.badge = badge;
	}

	public void setBusinessType(String businessType) {
		this.businessType = businessType;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public void setDeviceID(String deviceID) {
		this.deviceID = deviceID;
	}

	public void setExtField(String extField) {
		this.extField = extField;
	}

	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}

	public void setMsgBody(String msgBody) {
		this.msgBody = msgBody;
	}

	public void setMsgTitle(String msgTitle) {
		this.msgTitle = msgTitle;
	}

	public void setRequestID(String requestID) {
		this.requestID = requestID;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setUpdatedBy(String updatedBy) {
		this.updatedBy = updatedBy;
	}

	public void setUpdatedDate(String updatedDate) {
		this.updatedDate = updatedDate;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
