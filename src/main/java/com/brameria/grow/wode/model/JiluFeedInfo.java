/*
 * A result wrapper with an int errorCode, a message and one JiluFeedContent. errorCode defaults to
 * 0 and the other two fields to null when never set.
 */
package com.brameria.grow.wode.model;

/**
 * 成长档案详情结果
 */
public class JiluFeedInfo {
	private int errorCode;
	private String msg;
	private JiluFeedContent content;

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

	public JiluFeedContent getContent() {
		return content;
	}

	public void setContent(JiluFeedContent content) {
		this.content = content;
	}

}
