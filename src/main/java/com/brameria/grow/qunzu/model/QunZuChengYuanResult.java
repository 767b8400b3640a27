/*
 * Wraps a member list response: errorCode and msg carry the status, and content carries the
 * members. errorCode is held as a String.
 */
package com.brameria.grow.qunzu.model;

import java.util.List;

/**
 * 群组成员列表结果
 */
public class QunZuChengYuanResult {
	private String errorCode;
	private String msg;
	/**
	 * Null until set, so check it before iterating.
	 */
	private List<QunZuChengYuanModel> content;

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

	public List<QunZuChengYuanModel> getContent() {
		return content;
	}

	public void setContent(List<QunZuChengYuanModel> content) {
		this.content = content;
	}

}
