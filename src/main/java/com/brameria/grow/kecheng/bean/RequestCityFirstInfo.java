/*
 * Response envelope with errorCode, msg and a list of RequestCityFirst provinces under content.
 */
package com.brameria.grow.kecheng.bean;

import java.util.List;

/**
 * 省列表结果；errorCode is text here ("0" on success), unlike the two lower levels.
 */
public class RequestCityFirstInfo {

	/**
	 * Being a String, it must be compared with equals, not ==, which tests reference identity
	 * rather than content.
	 */
	private String errorCode;
	private String msg;
	private List<RequestCityFirst> content;

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public List<RequestCityFirst> getContent() {
		return content;
	}

	public void setContent(List<RequestCityFirst> content) {
		this.content = content;
	}

}
