/*
 * Response envelope with an integer errorCode, a msg and a list of EvaluType groups under content.
 */
package com.brameria.grow.kecheng.bean;

import java.util.List;

/**
 * 评测筛选分组列表
 */
public class EvaluTypeInfo {

	private int errorCode;
	private String msg;
	/**
	 * Stays null until set; getContent returns this same list, not a copy.
	 */
	private List<EvaluType> content;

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

	public List<EvaluType> getContent() {
		return content;
	}

	public void setContent(List<EvaluType> content) {
		this.content = content;
	}

}
