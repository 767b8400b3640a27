/*
 * Pairs an error code and message with a list of WoDeSysMsgModel entries, exposed through plain
 * accessors.
 */
package com.brameria.grow.wode.model;

import java.util.List;

/**
 * 系统消息列表结果
 */
public class WoDeSysMsgResult {
	private String errorCode;
	private String msg;
	/**
	 * Null until setContent runs, so a caller that iterates it must check first.
	 */
	private List<WoDeSysMsgModel> content;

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

	public List<WoDeSysMsgModel> getContent() {
		return content;
	}

	public void setContent(List<WoDeSysMsgModel> content) {
		this.content = content;
	}

}
