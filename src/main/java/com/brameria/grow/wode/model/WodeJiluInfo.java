/*
 * Error code, message and a list of WoDeJiLuFirstDataItemModel entries.
 */
package com.brameria.grow.wode.model;

import java.util.List;

/**
 * 成长档案列表结果
 */
public class WodeJiluInfo {
	/**
	 * An int here, not a String as in the other results, so it reads 0 when it was never set.
	 */
	private int errorCode;
	private String msg;
	private List<WoDeJiLuFirstDataItemModel> content;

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

	public List<WoDeJiLuFirstDataItemModel> getContent() {
		return content;
	}

	public void setContent(List<WoDeJiLuFirstDataItemModel> content) {
		this.content = content;
	}

}
