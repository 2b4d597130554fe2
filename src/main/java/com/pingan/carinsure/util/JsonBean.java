/*
 * Holds one answer of a list endpoint: a numeric code, a message and a list of results of type T.
 * It is a plain bean with getters and setters and no checks. result stays null until it is set.
 */
package com.pingan.carinsure.util;

import java.util.List;

/**
 * 列表接口的应答: {code, message, result[]}.
 */
public class JsonBean<T> {

	private int code;
	private String message;
	private List<T> result;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public List<T> getResult() {
		return result;
	}

	public void setResult(List<T> result) {
		this.result = result;
	}
}
