/*
 * Wraps a list of ActionComment with a status code and message.
 */
package com.brameria.grow.kandian.bean;

import java.util.List;

/**
 * 活动评论列表包装类；errorCode 是字符串，调用处比较 "0"
 */
public class ActionCommentInfo {

	/**
	 * Held as a String rather than the int used by the other wrappers, so an absent code is null,
	 * not 0. Writing "0".equals(errorCode) gives false on null instead of throwing.
	 */
	private String errorCode;
	private String msg;
	private List<ActionComment> content;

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

	public List<ActionComment> getContent() {
		return content;
	}

	public void setContent(List<ActionComment> content) {
		this.content = content;
	}
}
