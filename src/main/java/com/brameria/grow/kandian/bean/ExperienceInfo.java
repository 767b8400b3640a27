/*
 * Wraps a list of Experience entries with an int errorCode and a msg.
 */
package com.brameria.grow.kandian.bean;

import java.util.List;

/**
 * 经验贴列表包装类
 */
public class ExperienceInfo {

	private int errorCode;
	private String msg;
	/**
	 * The list passed to setContent is returned as is, not copied. It is null until set.
	 */
	private List<Experience> content;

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

	public List<Experience> getContent() {
		return content;
	}

	public void setContent(List<Experience> content) {
		this.content = content;
	}
}
