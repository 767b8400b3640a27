/*
 * Wraps a list of NewsLunbo with an int errorCode and a msg.
 */
package com.brameria.grow.kandian.bean;

import java.util.List;

/**
 * 资讯轮播图包装类
 */
public class NewsLunboInfo {

	private int errorCode;
	private String msg;
	/**
	 * The stored reference is returned as is, so changes made through it affect every holder. It
	 * is null until set.
	 */
	private List<NewsLunbo> content;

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

	public List<NewsLunbo> getContent() {
		return content;
	}

	public void setContent(List<NewsLunbo> content) {
		this.content = content;
	}
}
