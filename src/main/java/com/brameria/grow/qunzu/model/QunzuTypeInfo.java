/*
 * Root of the group category response: an int errorCode, a msg and a list of first-level
 * categories.
 */
package com.brameria.grow.qunzu.model;

import java.io.Serializable;
import java.util.List;

/**
 * 群组分类结果，作为 "info" 传给群组主页
 */
public class QunzuTypeInfo implements Serializable {
	private int errorCode;
	private String msg;
	/**
	 * Each level from QunzuTypeFirst to QunzuTypeFour implements Serializable, so the whole tree
	 * can go into one Intent extra.
	 */
	private List<QunzuTypeFirst> content;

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

	public List<QunzuTypeFirst> getContent() {
		return content;
	}

	public void setContent(List<QunzuTypeFirst> content) {
		this.content = content;
	}

}
