/*
 * Wraps a list of NewsCategory with an int errorCode and a msg.
 */
package com.brameria.grow.kandian.bean;

import java.util.List;

/**
 * 资讯分类包装类
 */
public class NewsCategoryInfo {

	private int errorCode;
	private String msg;
	/**
	 * The same list reference is stored and returned. It is null until set.
	 */
	private List<NewsCategory> content;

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

	public List<NewsCategory> getContent() {
		return content;
	}

	public void setContent(List<NewsCategory> content) {
		this.content = content;
	}
}
