/*
 * A result wrapper pairing an int errorCode and a message with a list of ReceiveContent. The
 * setter stores the given list itself, and that list may be null, so check it before iterating.
 */
package com.brameria.grow.wode.model;

import java.util.List;

/**
 * 收到的评论列表结果
 */
public class ReceiveInfo {
	private int errorCode;
	private String msg;
	private List<ReceiveContent> content;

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

	public List<ReceiveContent> getContent() {
		return content;
	}

	public void setContent(List<ReceiveContent> content) {
		this.content = content;
	}

}
