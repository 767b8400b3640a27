/*
 * Response envelope with an integer errorCode, a msg and a list of EvaluComment under content.
 */
package com.brameria.grow.kecheng.bean;

import java.util.List;

/**
 * 评测评论列表
 */
public class EvaluCommentInfo {

	private int errorCode;
	private String msg;
	/**
	 * Stays null until set; getContent returns this same list, not a copy.
	 */
	private List<EvaluComment> content;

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

	public List<EvaluComment> getContent() {
		return content;
	}

	public void setContent(List<EvaluComment> content) {
		this.content = content;
	}

}
