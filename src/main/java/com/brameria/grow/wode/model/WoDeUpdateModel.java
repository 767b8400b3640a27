/*
 * Error code, flag and content, with no msg field, unlike the other results.
 */
package com.brameria.grow.wode.model;

/**
 * 版本更新结果
 */
public class WoDeUpdateModel {
	private String errorCode;
	/**
	 * A string; comparing with "1".equals(flag) also reads a null flag as not set.
	 */
	private String flag; // "1" 表示有新版本
	private String content;

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
