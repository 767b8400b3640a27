/*
 * Wraps a group list response: the status in errorCode and msg, and the entries in content.
 */
package com.brameria.grow.qunzu.model;

import java.util.List;

/**
 * 群组列表结果
 */
public class QunZuWoDeResult {
	private String errorCode;
	private String msg;
	/**
	 * Null if never set, which callers must tell apart from an empty list.
	 */
	private List<QunZuWoDeModel> content;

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

	public List<QunZuWoDeModel> getContent() {
		return content;
	}

	public void setContent(List<QunZuWoDeModel> content) {
		this.content = content;
	}

}
