/*
 * Wraps the member list response. Unlike the results that hold errorCode as a String, this one
 * holds it as an int.
 */
package com.brameria.grow.qunzu.model;

import java.util.List;

/**
 * 群组成员列表结果
 */
public class QunzuMomentInfo {
	/**
	 * A primitive int starts at 0, so an unset code reads the same as a code of 0.
	 */
	private int errorCode;
	private String msg;
	private List<QunzuMoment> content;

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

	public List<QunzuMoment> getContent() {
		return content;
	}

	public void setContent(List<QunzuMoment> content) {
		this.content = content;
	}

}
