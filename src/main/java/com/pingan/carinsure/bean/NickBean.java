/*
 * Holds a nickname and an image URL, filled either through the two-argument constructor or through
 * setters after the no-argument one.
 */
package com.pingan.carinsure.bean;

public class NickBean {

	public NickBean() {
	}

	public NickBean(String nickName, String imageUrl) {
		this.nickName = nickName;
		this.imageUrl = imageUrl;
	}

	/* 昵称 */
	private String nickName;
	/* 头像url */
	private String imageUrl;

	public String getImageUrl() {
		return imageUrl;
	}

	public String getNickName() {
		return nickName;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
}
