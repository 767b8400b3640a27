/*
 * Holds the result of the city-open query: errorCode, msg and an int content. Int fields default
 * to 0, so a result that was never filled in reads as content 0, not 1.
 */
package com.brameria.grow.sortcity;

/**
 * 城市是否开通的查询结果；content 为 1 表示已开通
 */
public class CityUserinfo {

	private int errorCode;
	private String msg;
	private int content;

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

	public int getContent() {
		return content;
	}

	public void setContent(int content) {
		this.content = content;
	}
}
