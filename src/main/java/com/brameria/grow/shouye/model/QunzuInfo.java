/*
 * Response wrapper for the home-page group recommendation: an int errorCode, a msg string and one
 * QunzuContent body, held in plain fields with no checks.
 */
package com.brameria.grow.shouye.model;

/**
 * 首页群组推荐包装类
 */
public class QunzuInfo {

	private int errorCode;
	private String msg;
	private QunzuContent content;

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

	public QunzuContent getContent() {
		return content;
	}

	public void setContent(QunzuContent content) {
		this.content = content;
	}
}
