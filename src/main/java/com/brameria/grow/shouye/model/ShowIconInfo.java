/*
 * Response wrapper for the home-page icon markers: errorCode, msg and a List of ShowIcon. The list
 * reference is stored as given and stays null until set.
 */
package com.brameria.grow.shouye.model;

import java.util.List;

/**
 * 首页图标标记包装类
 */
public class ShowIconInfo {

	private int errorCode;
	private String msg;
	private List<ShowIcon> content;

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

	public List<ShowIcon> getContent() {
		return content;
	}

	public void setContent(List<ShowIcon> content) {
		this.content = content;
	}
}
