/*
 * A result wrapper for the user's posts. errorCode is held as a String rather than an int, and
 * content is null until set.
 */
package com.brameria.grow.wode.model;

import java.util.List;

/**
 * 我发布的帖子列表结果
 */
public class WoDeFabuResult {
	private String errorCode;
	private String msg;
	private List<WoDeFabuModel> content;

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

	public List<WoDeFabuModel> getContent() {
		return content;
	}

	public void setContent(List<WoDeFabuModel> content) {
		this.content = content;
	}

}
