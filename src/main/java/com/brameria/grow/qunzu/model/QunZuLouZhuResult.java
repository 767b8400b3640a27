/*
 * Wraps a single-profile response: a String errorCode, a msg, and one QunZuLouZhuModel as content
 * rather than a list.
 */
package com.brameria.grow.qunzu.model;

/**
 * 楼主详情结果
 */
public class QunZuLouZhuResult {
	private String errorCode;
	private String msg;
	/**
	 * Null until set, so check it before reading its fields.
	 */
	private QunZuLouZhuModel content;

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

	public QunZuLouZhuModel getContent() {
		return content;
	}

	public void setContent(QunZuLouZhuModel content) {
		this.content = content;
	}

}
