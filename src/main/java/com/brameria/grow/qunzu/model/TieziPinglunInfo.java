/*
 * Wraps the comment list response: an int errorCode, a msg, and the comments in content.
 */
package com.brameria.grow.qunzu.model;

import java.util.List;

/**
 * 帖子评论列表结果
 */
public class TieziPinglunInfo {
	/**
	 * Defaults to 0 when the response never sets it.
	 */
	private int errorCode;
	private String msg;
	private List<TieziPinglun> content;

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

	public List<TieziPinglun> getContent() {
		return content;
	}

	public void setContent(List<TieziPinglun> content) {
		this.content = content;
	}

}
