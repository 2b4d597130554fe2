/*
 * Immutable code and name pair; toString gives the name, so any adapter that shows toString
 * displays the name.
 */
package com.pingan.carinsure.bean;

/**
 * 省或市: 代码和名称; 列表里显示名称.
 */
public class Provinces {

	private final String code;
	private final String name;

	public Provinces(String code, String name) {
		this.code = code;
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	@Override
	public String toString() {
		return name;
	}
}
