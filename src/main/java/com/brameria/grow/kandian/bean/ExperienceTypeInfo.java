/*
 * Wraps a list of ExperienceTypeSecond with an int errorCode and a msg.
 */
package com.brameria.grow.kandian.bean;

import java.util.List;

/**
 * 经验贴分类包装类
 */
public class ExperienceTypeInfo {

	private int errorCode;
	private String msg;
	/**
	 * The list is held by reference and is null until setContent is called, so it needs a null
	 * check before iterating.
	 */
	private List<ExperienceTypeSecond> content;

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

	public List<ExperienceTypeSecond> getContent() {
		return content;
	}

	public void setContent(List<ExperienceTypeSecond> content) {
		this.content = content;
	}
}
