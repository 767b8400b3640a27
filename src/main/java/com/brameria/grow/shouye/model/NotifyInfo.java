/*
 * Response wrapper for the home-page notification list: errorCode, msg and a List of Notify. The
 * setter keeps the caller's list reference, and content stays null until it is set.
 */
package com.brameria.grow.shouye.model;

import java.util.List;

/**
 * 首页推送通知列表包装类
 */
public class NotifyInfo {

	private int errorCode;
	private String msg;
	private List<Notify> content;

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

	public List<Notify> getContent() {
		return content;
	}

	public void setContent(List<Notify> content) {
		this.content = content;
	}
}
