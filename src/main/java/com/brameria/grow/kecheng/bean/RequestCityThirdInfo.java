/*
 * Response envelope with an integer errorCode, msg and a list of RequestCityThird districts.
 */
package com.brameria.grow.kecheng.bean;

import java.util.List;

/**
 * 区列表结果
 */
public class RequestCityThirdInfo {

	private int errorCode;
	private String msg;
	/**
	 * Stays null until set, so check it before iterating.
	 */
	private List<RequestCityThird> content;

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

	public List<RequestCityThird> getContent() {
		return content;
	}

	public void setContent(List<RequestCityThird> content) {
		this.content = content;
	}

}
