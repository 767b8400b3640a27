/*
 * Root of the post category response: an int errorCode, a msg, and the first-level entries. The
 * tree nests TieziTypeContent, then TieziTypeThird, then TieziTypeFenlei.
 */
package com.brameria.grow.qunzu.model;

import java.util.List;

/**
 * 帖子分类结果
 */
public class TieziTypeInfo {
	private int errorCode;
	private String msg;
	private List<TieziTypeContent> content;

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

	public List<TieziTypeContent> getContent() {
		return content;
	}

	public void setContent(List<TieziTypeContent> content) {
		this.content = content;
	}

}
