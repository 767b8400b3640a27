/*
 * Holds the area-list response: an int errorCode that stays 0 until set, a message, and the List
 * of Area that AreaAdapter can display.
 */
package com.brameria.grow.login.model;

import java.util.List;

/**
 * 区域列表包装类
 */
public class AreaInfo {

	private int errorCode;
	private String msg;
	private List<Area> content;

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

	public List<Area> getContent() {
		return content;
	}

	public void setContent(List<Area> content) {
		this.content = content;
	}
}
