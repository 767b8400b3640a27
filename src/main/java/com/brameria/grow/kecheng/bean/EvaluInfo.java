/*
 * Response envelope with an integer errorCode, a msg and a list of Evalu entries under content.
 */
package com.brameria.grow.kecheng.bean;

import java.util.List;

/**
 * 评测列表
 */
public class EvaluInfo {

	private int errorCode;
	private String msg;
	/**
	 * Stays null until set, so readers must check it before iterating.
	 */
	private List<Evalu> content;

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

	public List<Evalu> getContent() {
		return content;
	}

	public void setContent(List<Evalu> content) {
		this.content = content;
	}

}
