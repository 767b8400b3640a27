/*
 * Wraps a list of ActionType with an int errorCode and a msg.
 */
package com.brameria.grow.kandian.bean;

import java.util.List;

/**
 * 活动分类包装类
 */
public class ActionTypeInfo {

	private int errorCode;
	private String msg;
	/**
	 * The stored list reference itself is returned, not a copy. It is null when never set.
	 */
	private List<ActionType> content;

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

	public List<ActionType> getContent() {
		return content;
	}

	public void setContent(List<ActionType> content) {
		this.content = content;
	}
}
