/*
 * Pairs an int icon resource with a text and a string array, set through the constructor or
 * setters.
 */
package com.pingan.carinsure.bean;

public class RecommendUtil {

	public RecommendUtil(int icon, String text, String[] items) {
		this.iconRes = icon;
		this.text = text;
		this.items = items;
	}

	public int getIconRes() {
		return iconRes;
	}

	/**
	 * Fields are package-private, so classes in this package can bypass the accessors.
	 */
	int iconRes;

	/**
	 * Returns the stored array itself, so a caller's changes to its elements show up in this
	 * object.
	 */
	public String[] getItems() {
		return items;
	}

	public String getText() {
		return text;
	}

	String text;

	public void setIconRes(int iconRes) {
		this.iconRes = iconRes;
	}

	public void setItems(String[] items) {
		this.items = items;
	}

	String[] items;

	public void setText(String text) {
		this.text = text;
	}
}
