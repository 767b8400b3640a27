/*
 * Holds an error code, a message and a list of WoDeMsgModel entries behind plain accessors.
 */
package com.brameria.grow.wode.model;

import java.util.List;

/**
 * 聊天列表结果
 */
public class WoDeMsgResult {
	private String errorCode;
	private String msg;
	/**
	 * Null until setContent runs; the setter keeps the list it is given, not a copy.
	 */
	private List<WoDeMsgModel> content;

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

	public List<WoDeMsgModel> getContent() {
		return content;
	}

	public void setContent(List<WoDeMsgModel> content) {
		this.content = content;
	}

}
