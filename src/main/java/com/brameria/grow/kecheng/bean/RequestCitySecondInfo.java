/*
 * Response envelope with an integer errorCode, msg and a list of RequestCitySecond cities.
 */
package com.brameria.grow.kecheng.bean;

import java.util.List;

/**
 * 市列表结果
 */
public class RequestCitySecondInfo {

	private int errorCode;
	private String msg;
	/**
	 * Stays null until set, so check it before iterating.
	 */
	private List<RequestCitySecond> content;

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

	public List<RequestCitySecond> getContent() {
		return content;
	}

	public void setContent(List<RequestCitySecond> content) {
		this.content = content;
	}

}
