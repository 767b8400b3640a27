/*
 * Response wrapper for the home-page news recommendation: an int errorCode, a msg string and a
 * single NewsContent body, each stored as given with no validation.
 */
package com.brameria.grow.shouye.model;

/**
 * 首页看点推荐包装类
 */
public class NewsInfo {

	private int errorCode;
	private String msg;
	private NewsContent content;

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public NewsContent getContent() {
		return content;
	}

	public void setContent(NewsContent content) {
		this.content = content;
	}
}
