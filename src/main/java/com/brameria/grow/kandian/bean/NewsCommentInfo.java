/*
 * Wraps a list of NewsComment with an int errorCode and a msg.
 */
package com.brameria.grow.kandian.bean;

import java.util.List;

/**
 * 资讯评论列表包装类
 */
public class NewsCommentInfo {

	/**
	 * An int that defaults to 0, so a code that was never set cannot be told apart from an
	 * explicit 0.
	 */
	private int errorCode;
	private String msg;
	private List<NewsComment> content;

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

	public List<NewsComment> getContent() {
		return content;
	}

	public void setContent(List<NewsComment> content) {
		this.content = content;
	}
}
