/*
 * Wrapper with an int errorCode, a msg string and a List of Storage as content; setContent keeps
 * the given list itself, so both sides share any later changes.
 */
package com.brameria.grow.kandian.bean;

import java.util.List;

/**
 * 故事列表包装类
 */
public class StorageInfo {

	private int errorCode;
	private String msg;
	private List<Storage> content;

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

	public List<Storage> getContent() {
		return content;
	}

	public void setContent(List<Storage> content) {
		this.content = content;
	}
}
