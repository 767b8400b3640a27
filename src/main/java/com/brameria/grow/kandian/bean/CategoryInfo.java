/*
 * Wraps a list of Category with an int errorCode and a msg.
 */
package com.brameria.grow.kandian.bean;

import java.util.List;

/**
 * 故事分类包装类
 */
public class CategoryInfo {

	/**
	 * An int that defaults to 0, so a code that was never set reads the same as an explicit 0.
	 */
	private int errorCode;
	private String msg;
	private List<Category> content;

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

	public List<Category> getContent() {
		return content;
	}

	public void setContent(List<Category> content) {
		this.content = content;
	}
}
