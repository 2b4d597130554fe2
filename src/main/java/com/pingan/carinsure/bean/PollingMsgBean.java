/*
 * Serializable message record built in one step from five strings. The constructor and setters
 * store the id under messageId and the type under urlType.
 */
package com.pingan.carinsure.bean;

import java.io.Serializable;

public class PollingMsgBean implements Serializable {

	/**
	 * Pinned to 1L, so the serialized form stays readable only while the field layout is kept
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String messageId;
	private String title;
	private String urlType;
	private String content;
	private String time;

	/**
	 * No no-argument constructor exists, so every instance must be created with all five values,
	 * any of which may be null.
	 */
	public PollingMsgBean(String id, String title, String type, String content, String time) {
		this.messageId = id;
		this.title = title;
		this.urlType = type;
		this.content = content;
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public String getMessageId() {
		return messageId;
	}

	public String getTime() {
		return time;
	}

	public String getTitle() {
		return title;
	}

	public String getUrlType() {
		return urlType;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * The parameter named id is stored in messageId.
	 */
	public void setMessageId(String id) {
		this.messageId = id;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * The parameter named type is stored in urlType.
	 */
	public void setUrlType(String type) {
		this.urlType = type;
	}

}
