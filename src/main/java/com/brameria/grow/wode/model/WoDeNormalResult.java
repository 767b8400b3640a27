/*
 * Error code and message, plus an int position.
 */
package com.brameria.grow.wode.model;

/**
 * 通用返回结果
 */
public class WoDeNormalResult {
	private String errorCode;
	private String msg;
	/**
	 * Defaults to 0 until setPosition runs, and 0 is also the first row, so the value alone cannot
	 * tell whether it was set.
	 */
	private int position; // 本地设置：被操作条目在列表中的位置

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

}
