/*
 * Wraps a single NewsDetail with an int errorCode and a msg.
 */
package com.brameria.grow.kandian.bean;

/**
 * 资讯详情包装类
 */
public class NewsDetailInfo {

	private int errorCode;
	private String msg;
	/**
	 * One object, not a list. It is null until set, so a null check comes before reading its
	 * fields.
	 */
	private NewsDetail content;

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

	public NewsDetail getContent() {
		return content;
	}

	public void setContent(NewsDetail content) {
		this.content = content;
	}
}
