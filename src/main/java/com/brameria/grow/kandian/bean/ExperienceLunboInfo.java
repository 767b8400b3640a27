/*
 * Wraps a list of ExperienceLunbo with an int errorCode and a msg.
 */
package com.brameria.grow.kandian.bean;

import java.util.List;

/**
 * 经验贴轮播图包装类
 */
public class ExperienceLunboInfo {

	private int errorCode;
	private String msg;
	/**
	 * The stored reference is returned unchanged, so changes made through it show to every holder.
	 * It is null when never set.
	 */
	private List<ExperienceLunbo> content;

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

	public List<ExperienceLunbo> getContent() {
		return content;
	}

	public void setContent(List<ExperienceLunbo> content) {
		this.content = content;
	}
}
