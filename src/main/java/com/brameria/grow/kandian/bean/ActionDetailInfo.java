/*
 * Wraps a single ActionDetail with an int errorCode and a msg. Its content is one object, not a
 * list, and is null until set.
 */
package com.brameria.grow.kandian.bean;

/**
 * 活动详情包装类
 */
public class ActionDetailInfo {

	/**
	 * An int, so a code that was never set reads as 0 and cannot be told apart from an explicit 0.
	 */
	private int errorCode;
	private String msg;
	private ActionDetail content;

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

	public ActionDetail getContent() {
		return content;
	}

	public void setContent(ActionDetail content) {
		this.content = content;
	}
}
