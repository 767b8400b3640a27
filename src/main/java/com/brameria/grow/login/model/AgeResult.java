/*
 * Holds the age-group list response: a String errorCode, a message, and a List of AgeStateModel,
 * the element type AgeNetSelectAdapter displays; content is null until set.
 */
package com.brameria.grow.login.model;

import java.util.List;

/**
 * 年龄段列表结果；errorCode 是字符串，调用处比较 "0"
 */
public class AgeResult {

	private String errorCode;
	private String msg;
	private List<AgeStateModel> content;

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

	public List<AgeStateModel> getContent() {
		return content;
	}

	public void setContent(List<AgeStateModel> content) {
		this.content = content;
	}
}
