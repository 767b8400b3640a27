/*
 * A result wrapper for the contact list: a String errorCode, a message, and a list of
 * WoDeLianXiRenModel. That list fits WoDeLianXiRenAdapter, whose getCount treats null as empty.
 */
package com.brameria.grow.wode.model;

import java.util.List;

/**
 * 联系人列表结果
 */
public class WoDeLianXiRenResult {
	private String errorCode;
	private String msg;
	private List<WoDeLianXiRenModel> content;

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

	public List<WoDeLianXiRenModel> getContent() {
		return content;
	}

	public void setContent(List<WoDeLianXiRenModel> content) {
		this.content = content;
	}

}
