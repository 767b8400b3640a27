/*
 * Only an error code and message, with no content field; both stay null until set.
 */
package com.brameria.grow.wode.model;

/**
 * 提交反馈结果
 */
public class WoDeSystemFanKuiModel {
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
