/*
 * Holds only the status pair, errorCode and msg, for calls whose response carries no content.
 */
package com.brameria.grow.qunzu.model;

/**
 * 群组通用返回结果（加入、退出、删除等）
 */
public class QunZuNormalModel {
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
