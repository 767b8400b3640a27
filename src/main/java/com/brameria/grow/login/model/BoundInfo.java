/*
 * Holds the sub-area list response: an int errorCode that defaults to 0, a message, and the List
 * of Bound that BoundAdapter can display.
 */
package com.brameria.grow.login.model;

import java.util.List;

/**
 * 片区列表包装类
 */
public class BoundInfo {

	private int errorCode;
	private String msg;
	private List<Bound> content;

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

	public List<Bound> getContent() {
		return content;
	}

	public void setContent(List<Bound> content) {
		this.content = content;
	}
}
