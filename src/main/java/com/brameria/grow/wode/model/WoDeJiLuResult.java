/*
 * A result wrapper holding a String errorCode, a message and a single WoDeJiLuModel rather than a
 * list. content stays null until set.
 */
package com.brameria.grow.wode.model;

/**
 * 成长档案头部信息结果
 */
public class WoDeJiLuResult {
	private String errorCode;
	private String msg;
	private WoDeJiLuModel content;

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

	public WoDeJiLuModel getContent() {
		return content;
	}

	public void setContent(WoDeJiLuModel content) {
		this.content = content;
	}

}
