/*
 * Wrapper with an int errorCode, a msg string and one StorageDetail as content; errorCode is 0 and
 * the other two are null until set.
 */
package com.brameria.grow.kandian.bean;

/**
 * 故事详情包装类
 */
public class StorageDetailInfo {

	private int errorCode;
	private String msg;
	private StorageDetail content;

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

	public StorageDetail getContent() {
		return content;
	}

	public void setContent(StorageDetail content) {
		this.content = content;
	}
}
