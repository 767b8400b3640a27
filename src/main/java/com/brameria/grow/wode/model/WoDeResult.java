/*
 * Error code and message beside one WoDeModel object rather than a list; content stays null until
 * setContent runs, so readers must check it before use.
 */
package com.brameria.grow.wode.model;

/**
 * 个人中心结果
 */
public class WoDeResult {
	private String errorCode;
	private String msg;
	private WoDeModel content;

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

	public WoDeModel getContent() {
		return content;
	}

	public void setContent(WoDeModel content) {
		this.content = content;
	}

}
