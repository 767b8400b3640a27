/*
 * Error code and message with content as one String, not a list or model object; all three stay
 * null until their setters run.
 */
package com.brameria.grow.wode.model;

/**
 * 关于我们结果
 */
public class WoDeSystemAboutModel {
	private String errorCode;
	private String msg;
	private String content;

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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
