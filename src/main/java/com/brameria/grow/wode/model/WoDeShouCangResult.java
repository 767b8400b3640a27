/*
 * Pairs an error code and message with a list of WoDeShouCangModel entries, exposed through plain
 * accessors.
 */
package com.brameria.grow.wode.model;

import java.util.List;

/**
 * 我的收藏列表结果
 */
public class WoDeShouCangResult {
	private String errorCode;
	private String msg;
	/**
	 * Null until setContent runs, so a caller that iterates it must check first.
	 */
	private List<WoDeShouCangModel> content;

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

	public List<WoDeShouCangModel> getContent() {
		return content;
	}

	public void setContent(List<WoDeShouCangModel> content) {
		this.content = content;
	}

}
