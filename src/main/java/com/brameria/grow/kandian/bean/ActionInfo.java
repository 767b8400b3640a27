/*
 * Wraps a list of Action entries with an int errorCode and a msg.
 */
package com.brameria.grow.kandian.bean;

import java.util.List;

/**
 * 活动列表包装类
 */
public class ActionInfo {

	private int errorCode;
	private String msg;
	/**
	 * getContent returns the same list object that was given to setContent, so changes made
	 * through either reference show in both. It is null until set.
	 */
	private List<Action> content;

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

	public List<Action> getContent() {
		return content;
	}

	public void setContent(List<Action> content) {
		this.content = content;
	}
}
