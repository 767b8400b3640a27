/*
 * Wraps a list of News entries with an int errorCode and a msg.
 */
package com.brameria.grow.kandian.bean;

import java.util.List;

/**
 * 资讯列表包装类
 */
public class NewsInfo {

	private int errorCode;
	private String msg;
	/**
	 * getContent returns the exact list given to setContent, not a copy. It is null when never
	 * set.
	 */
	private List<News> content;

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

	public List<News> getContent() {
		return content;
	}

	public void setContent(List<News> content) {
		this.content = content;
	}
}
