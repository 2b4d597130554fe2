package com.pingan.carinsure.entity;

/**
 * Head of a branch search answer: its result code and whether it is the last page.
 */
public class ResponseResult {

	private int resultCode;
	private boolean end;

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public boolean isEnd() {
		return end;
	}

	public void setEnd(boolean end) {
		this.end = end;
	}
}
