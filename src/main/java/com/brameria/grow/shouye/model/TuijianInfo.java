/*
 * Response wrapper for the home-page course recommendation: errorCode, msg and a single Tuijian
 * body, kept in plain fields with no checks.
 */
package com.brameria.grow.shouye.model;

/**
 * 首页课程推荐包装类
 */
public class TuijianInfo {

	private int errorCode;
	private String msg;
	private Tuijian content;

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

	public Tuijian getContent() {
		return content;
	}

	public void setContent(Tuijian content) {
		this.content = content;
	}
}
