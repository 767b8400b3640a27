/*
 * Holds the verification-code response, which has only a String errorCode and a message and
 * carries no content payload.
 */
package com.brameria.grow.login.model;

/**
 * 获取验证码结果；errorCode 是字符串，调用处 trim 后比较
 */
public class CodeResultModel {

	private String errorCode;
	private String msg;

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
}
