/*
 * Holds the occupation-list response: an int errorCode that defaults to 0, a message, and the List
 * of ZhiYeModel that ZhiYeSelectAdapter can display.
 */
package com.brameria.grow.login.model;

import java.util.List;

/**
 * 职业列表结果
 */
public class ZhiYeResult {

	private int errorCode;
	private String msg;
	private List<ZhiYeModel> content;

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

	public List<ZhiYeModel> getContent() {
		return content;
	}

	public void setContent(List<ZhiYeModel> content) {
		this.content = content;
	}
}
