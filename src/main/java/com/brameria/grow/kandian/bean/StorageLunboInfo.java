/*
 * Wrapper with an int errorCode, a msg string and a List of StorageLunbo as content; nothing is
 * validated, and content stays null until setContent runs.
 */
package com.brameria.grow.kandian.bean;

import java.util.List;

/**
 * 故事轮播图包装类
 */
public class StorageLunboInfo {

	private int errorCode;
	private String msg;
	private List<StorageLunbo> content;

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

	public List<StorageLunbo> getContent() {
		return content;
	}

	public void setContent(List<StorageLunbo> content) {
		this.content = content;
	}
}
