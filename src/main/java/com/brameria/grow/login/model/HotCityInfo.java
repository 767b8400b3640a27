/*
 * Holds the city-list response: an int errorCode that defaults to 0, a message, and a List of
 * HotCity entries that stays null if never set.
 */
package com.brameria.grow.login.model;

import java.util.List;

/**
 * 城市列表包装类
 */
public class HotCityInfo {

	private int errorCode;
	private String msg;
	private List<HotCity> content;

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

	public List<HotCity> getContent() {
		return content;
	}

	public void setContent(List<HotCity> content) {
		this.content = content;
	}
}
