/*
 * A result wrapper for a contact search, with a String errorCode, a message and a list of
 * WoDeLianXiRenSearchModel entries that is null until set.
 */
package com.brameria.grow.wode.model;

import java.util.List;

/**
 * 搜索联系人结果
 */
public class WoDeLianXiRenSearchResult {
	private String errorCode;
	private String msg;
	private List<WoDeLianXiRenSearchModel> content;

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

	public List<WoDeLianXiRenSearchModel> getContent() {
		return content;
	}

	public void setContent(List<WoDeLianXiRenSearchModel> content) {
		this.content = content;
	}

}
