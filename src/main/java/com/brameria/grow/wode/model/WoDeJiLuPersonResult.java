/*
 * A result wrapper for the personal growth record list, with a String errorCode and a list of
 * WoDeJiLuPersonContentModel entries. The setter stores the given list itself, so later changes to
 * that list show through.
 */
package com.brameria.grow.wode.model;

import java.util.List;

/**
 * 个人成长档案列表结果
 */
public class WoDeJiLuPersonResult {
	private String errorCode;
	private String msg;
	private List<WoDeJiLuPersonContentModel> content;

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public List<WoDeJiLuPersonContentModel> getContent() {
		return content;
	}

	public void setContent(List<WoDeJiLuPersonContentModel> content) {
		this.content = content;
	}

}
